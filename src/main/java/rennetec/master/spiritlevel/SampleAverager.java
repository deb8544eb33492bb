/*
 * Keeps timestamped readings and averages only those inside a sliding window, 300 ms by default.
 * addSample stamps each value with the current time, and computeAverage evicts expired samples,
 * caches the mean in average and returns it.
 */
package rennetec.master.spiritlevel;

import java.util.ArrayList;
import java.util.List;

public class SampleAverager {
    protected List samples;

    public float average;
    public int windowMillis;

    public SampleAverager() {
        windowMillis = 300;

        samples = new ArrayList();
    }

    // Drops samples older than windowMillis and averages the rest
    public float computeAverage() {
        // Only times strictly below this cutoff are dropped, so a sample exactly windowMillis old
        // still counts.
        long measureBelow = System.currentTimeMillis() - windowMillis;
        float result = 0;
        int N = 0;
        List garbageSamples = new ArrayList();

        for (int i = 0; i < samples.size(); i++) {
            Sample sample = (Sample) samples.get(i);
            if (sample.time < measureBelow) {
                garbageSamples.add(sample);
                continue;
            }
            result += sample.value;
            N += 1;
        }
        // Expired samples are collected and removed after the loop, so the indices used while
        // iterating stay valid.
        samples.removeAll(garbageSamples);
        if (N > 0) {
            // Samples 0.1 and 0.3 give 0.2.
            average = result / N;
        } else {
            // No samples in the window gives 0.
            average = 0;
        }
        return average;
    }

    public void addSample(float value) {
        samples.add(new Sample(value, System.currentTimeMillis()));
    }
}
