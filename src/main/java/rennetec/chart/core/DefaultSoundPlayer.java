/*
 * Sound player whose loadSounds() does nothing, so no resources are registered.
 */
package rennetec.chart.core;

import android.content.Context;

public class DefaultSoundPlayer extends BaseSoundPlayer{
	public DefaultSoundPlayer(Context context) {
		super(context);
	}

	@Override
	public void loadSounds() {
		//Nada
	}
}
