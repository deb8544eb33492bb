/*
 * Passes the context to BaseSoundPlayer and overrides loadSounds with an empty body.
 */
package rennetec.master.effects;

import android.content.Context;

import rennetec.chart.core.BaseSoundPlayer;

public class SilentSoundPlayer extends BaseSoundPlayer
{
	public SilentSoundPlayer(Context context)
	{
		super(context);
	}
	/**
	 * Registers no sounds.
	 */
	@Override
	public void loadSounds()
	{
	}
}
