package rennetec.drawing;

import android.content.Context;

import rennetec.chart.core.BaseSoundPlayer;

public class MainView extends BaseSoundPlayer {    
    public MainView(Context context) {
        super(context);
    }

    @Override
    public void loadSounds() {
        // This is the only sound this player loads.
        loadSound(ScoreIds.score_bing2);
    }
}
