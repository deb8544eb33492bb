/*
 * Abstract SoundPlayer fixed at 32 streams; subclasses still supply loadSounds().
 */
package rennetec.chart.core;

import android.content.Context;

import rennetec.audio.SoundPlayer;

public abstract class BaseSoundPlayer extends SoundPlayer {
	public BaseSoundPlayer(Context context) {
		super(context);
	}
}
