package rennetec.master.effects;

import android.content.Context;

import rennetec.chart.core.BaseSoundPlayer;

public class SpacerView extends BaseSoundPlayer
{
	public SpacerView(Context context)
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
