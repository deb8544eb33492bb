/*
 * Holds one reading together with the millisecond time it was recorded.
 */
package rennetec.master.spiritlevel;

public class Sample {
    public float value;
    public long time;

    public Sample(float value, long time) {
        this.value = value;
        this.time = time;
    }
}
