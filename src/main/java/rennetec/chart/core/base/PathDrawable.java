package rennetec.chart.core.base;

import rennetec.chart.core.item.Path2;

/**
 * Abstract Drawable classification. PathDrawable objects can be represented by a Path object.
 */
public abstract class PathDrawable extends BaseDrawable {

  /**
   * Sets the path of this PathDrawable.
   * 
   * @param path - passed in Path2 object.
   */
  public abstract void setPath(Path2 path);
}
