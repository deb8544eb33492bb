/*
 * Extends BaseSoundPlayer with a loadSounds override, and passes the context straight to the base
 * constructor.
 */
package rennetec.drawing;

import android.content.Context;

import rennetec.chart.core.BaseSoundPlayer;

public class ThemeSoundPlayer extends BaseSoundPlayer {    
    public ThemeSoundPlayer(Context context) {
        super(context);
    }

    @Override
    public void loadSounds() {
        // This is the only sound this player loads.
        loadSound(ScoreIds.score_bing2);
    }
}
