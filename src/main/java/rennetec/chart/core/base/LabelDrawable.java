package rennetec.chart.core.base;

import rennetec.chart.core.item.Label;

/**
 * A drawable that draws a Label.
 */
public abstract class LabelDrawable extends BaseDrawable {

  /**
   * Updates this LabelDrawable after its label's text changed.
   * 
   * @param label - the Label that changed.
   */
  public abstract void update(Label label);
}
