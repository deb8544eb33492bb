/*
 * Checks SampleAverager's time window: it averages the samples still inside the window, drops
 * older ones whenever it computes the average, and returns zero for an empty window.
 */
package rennetec.master.spiritlevel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SampleAveragerTest {

    @Test
    public void averagesTheWindow() {
        SampleAverager averager = new SampleAverager();
        averager.addSample(0.1f);
        averager.addSample(0.3f);
        // The mean of 0.1 and 0.3 is 0.2, checked to within 1e-6 to absorb float rounding.
        assertEquals(0.2f, averager.computeAverage(), 1e-6f);
    }

    @Test
    public void dropsSamplesOlderThanTheWindow() {
        SampleAverager averager = new SampleAverager();
        // A sample stamped one second ago lies outside the window, so only the new sample of 1
        // counts and the old one is removed.
        averager.samples.add(new Sample(9f, System.currentTimeMillis() - 1000));
        averager.addSample(1f);
        assertEquals(1f, averager.computeAverage(), 1e-6f);
        assertEquals(1, averager.samples.size());
    }

    @Test
    public void anEmptyWindowGivesZero() {
        SampleAverager averager = new SampleAverager();
        averager.samples.add(new Sample(9f, System.currentTimeMillis() - 1000));
        // Computing the average prunes on its own, and an empty window gives exactly 0, not NaN
        // from dividing by zero.
        assertEquals(0f, averager.computeAverage(), 0f);
        assertEquals(0, averager.samples.size());
    }
}
