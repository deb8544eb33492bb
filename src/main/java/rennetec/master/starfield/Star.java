/*
 * Holds one star's offset, depth and size factor; the natural order sorts by depth descending, so
 * the farthest stars come first and nearer ones draw over them.
 */
package rennetec.master.starfield;

public class Star implements Comparable
{
	final Starfield owner;
	protected float offsetX, offsetY, depth, speed;

	protected Star(Starfield owner)
	{
		this.owner = owner;
	}

	/** depth sort */
	public int compareDepth(Star other)
	{
		if (depth < other.depth) return +1;
		if (depth > other.depth) return -1;
		return 0;
	}

	@Override
	public int compareTo(Object o)
	{
		return compareDepth((Star) o);
	}
}
