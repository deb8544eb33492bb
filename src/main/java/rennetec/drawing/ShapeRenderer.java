/*
 * Draws a node's rectangle, or a rounded rectangle when corner radii are set, in fill and stroke
 * colors chosen by state index 0 to 3, and animates between them from the node's hold, release and
 * press times. The two setters keep three parallel tables in step: the raw colors, their HSV
 * values and their alpha bytes. draw computes the blended colors and a scale factor, applies the
 * scale to the node's matrix, fills the shape, draws the inherited bitmap content when drawInner
 * is set, and then passes the stroke to drawBorder.
 */
package rennetec.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import rennetec.chart.ScreenMetrics;
import rennetec.marquee.MarqueeBorder;
import rennetec.chart.core.item.SceneNode;

/**
 * Draws a node's rectangle with per-state fill and stroke colors and animates
 * the color and scale transitions between the states.
 */
public class ShapeRenderer extends BitmapRenderer {

    protected float strokeWidth;

    protected int[] fillColors;

    protected int[] strokeColors;

    /**
     * Holds the alpha byte of each fill color separately, because the HSV tables hold no alpha.
     */
    protected int[] startFillColors = new int[4];

    protected int[] startStrokeColors = new int[4];

    protected float[][] fillHsv = new float[4][3];

    protected float[][] strokeHsv = new float[4][3];

    /**
     * When set, release transitions start from the state's hue with saturation 0 and value 1
     * rather than from the state's own HSV.
     */
    protected boolean useHsv = true;

    protected boolean drawInner = true;

    protected MarqueeBorder shine;
    
    /**
     * Corner radii: 0 for both draws sharp rectangles, and any positive value switches to rounded
     * ones.
     */
    protected float cornerX;
    
    protected float cornerY;

    public ShapeRenderer() {
        setFillColors(0x66222222, 0x66444444, 0x66FF00AA, 0x66FF00AA);

        setStrokeColors(0x99999999, 0x9900FFFF,
                0x99FF00AA, 0x99FF00AA);

        cornerX = 0;
        cornerY = cornerX;
      
        strokeWidth = ScreenMetrics.toPixels(.01f,3);

        shine = new MarqueeBorder();
    }

    /**
     * Blends alpha and each HSV component linearly by ratio, from 0 to 1, and packs the result
     * into a color. A hue past either end is shifted by 360; for example, a start hue of 350 with
     * a difference of 30 at ratio 1 gives 380, which is stored as 20.
     */
    private int interpolateColor(float[] startHsv, float[] hsvDif, int baseAlpha, int endAlpha,
            float ratio) {
        float alpha = baseAlpha + (endAlpha - baseAlpha) * ratio;
        float packedHue = startHsv[0] + hsvDif[0] * ratio;
        // handle wrapping:
        if(packedHue > 360) {
            packedHue = packedHue - 360;
        }
        else if(packedHue < 0) {
            packedHue = packedHue + 360;
        }
        if(packedHue < 0) {
            packedHue = 360 - packedHue;
        }
        return Color.HSVToColor((int) alpha, new float[] { 
            packedHue,
                (float) (startHsv[1] + hsvDif[1] * ratio),
                (float) (startHsv[2] + hsvDif[2] * ratio) });
    }

    /**
     * The loop runs over table.length, so contents needs at least that many colors.
     */
    private void fillColorTable(float[][] table, 
            int[] startCol, int[] contents) {
        for(int i = 0;i < table.length;i++) {
            table[i] = ScreenMetrics.toHsv(contents[i]);
            startCol[i] = Color.alpha(contents[i]);
        }
    }

    private float[] diffVector(float[] startHsv, float[] endHsv) {
        float[] diff = new float[startHsv.length];
        for(int i = 0;i < startHsv.length;i++) {
            diff[i] = endHsv[i] - startHsv[i];
        }
        return diff;
    }

    /**
     * Arguments follow state indexes 0 to 3. fillColors is replaced only after the HSV and alpha
     * tables are filled, so all three describe the same colors.
     */
    public void setFillColors(int ncol, int hcol, int cdcol, int sccol) {
        int[] comArr = new int[] { ncol, hcol, cdcol, sccol };
        fillColorTable(fillHsv, startFillColors, comArr);
        fillColors = comArr;
    }

    protected void drawShape(Canvas g, RectF rect) {
        if(cornerX > 0 || cornerY > 0) {
            g.drawRoundRect(rect,cornerX,cornerY,paint);
        }
        else {
            g.drawRect(rect, paint);
        }
    }

    @Override
    public void draw(Canvas canvas, SceneNode node) {
        RectF drawBounds = node.getDrawBounds();
        int newColor = 0;
        int newLineColor = 0;
        float gscale;
        float strokeAlpha = 1;
        // For states 2 and up, the colors blend over 300 ms after the last hold time, from state
        // 1's colors toward this state's colors.
        if(node.getState() >= 2) {                
            long holdTime = node.getLastHoldTime();
            float fract = ScreenMetrics.elapsedFraction(holdTime,300);               
            if(fract < 1) {                    
                float[] diffEx = diffVector(fillHsv[1], 
                        fillHsv[node.getState()]);
                newColor = interpolateColor(fillHsv[1], 
                        diffEx, startFillColors[1], 
                        startFillColors[node.getState()], fract);
                float[] idiffEx = diffVector(strokeHsv[1], 
                        strokeHsv[node.getState()]);
                newLineColor = interpolateColor(strokeHsv[1], 
                        idiffEx, startStrokeColors[1], 
                        startStrokeColors[node.getState()], fract);
            }
            else {
                // Clamping lets the scale settle at its end value, while newColor stays 0 and so
                // falls back to the static table.
                fract = 1;
            }
            // The scale dips and partly recovers: fract 0.25 gives sin(0.385π) ≈ 0.94 and a scale
            // of about 0.906, and fract 1 gives about 0.934.
            gscale = (float) (1 - .1f * Math.sin(Math.min(fract * 2, 1) * Math.PI * .77f));
        }
        else if(node.getReleaseTime() > 0) {
            // After release, the colors blend over 500 ms toward state 1's HSV. Fill alpha runs
            // from slot 2's alpha to the current state's alpha, and stroke alpha runs from slot
            // 2's to slot 1's.
            long releaseTime = node.getReleaseTime();
            float dur = ScreenMetrics.elapsedFraction(releaseTime, 500);
            if(dur < 1) {
                float[] selHsv = null;
                if(useHsv) {
                    selHsv = new float[] { fillHsv[node.getState()][0], 0, 1 };
                }
                else {
                    selHsv = fillHsv[node.getState()];
                }
                float[] relDiffEx = diffVector(selHsv, fillHsv[1]);
                newColor = interpolateColor(selHsv, relDiffEx,
                        startFillColors[2], 
                        startFillColors[node.getState()], dur);
                selHsv = null;
                if(useHsv) {
                    selHsv = new float[] { strokeHsv[node.getState()][0], 0, 1 };
                }
                else {
                    selHsv = strokeHsv[node.getState()];
                }
                relDiffEx = diffVector(selHsv, strokeHsv[1]);
                newLineColor = interpolateColor(selHsv, 
                        relDiffEx, startStrokeColors[2], 
                        startStrokeColors[1], dur);
                strokeAlpha = (dur);                    
            }
            else {
                dur = 1;
                newColor = 0;
                newLineColor = 0;
                strokeAlpha = 1;
            }
            // The scale starts at 0.9, peaks at 1.1 near dur 0.3, and stays at about 1.002 from
            // dur 0.5 on.
            gscale = (float) (Math.sin(Math.min(dur * 2, 1) * Math.PI * .83f) * .2f + .9f);
        }
        else {
            newColor = 0;
            newLineColor = 0;
            gscale = 0;
        }
        
        // A state 1 press animates only if no earlier branch set a color. Over 700 ms it blends
        // from a grey at half value toward state 1's colors, and the scale grows from 0.9 to 1
        // within the first third (fract 0.1 gives 0.93).
        if(node.getState() == 1) {
            if(newColor == 0 && node.getPressTime() > 0) {                
                long pt = node.getPressTime();
                float fract = ScreenMetrics.elapsedFraction(pt, 700);                         
                if(fract < 1) {
                    float[] selHsv = new float[] { fillHsv[2][0], 0, .5f };
                    float[] relDiffEx = diffVector(selHsv, fillHsv[1]);
                    newColor = interpolateColor(selHsv, relDiffEx, startFillColors[2], 
                            startFillColors[1], fract);
                    float[] toHsv = new float[] { strokeHsv[2][0], 0, 1};
                    float[] forDiffEx = diffVector(toHsv, strokeHsv[1]);
                    newLineColor = interpolateColor(toHsv, forDiffEx, startStrokeColors[2], 
                            startStrokeColors[1], fract);
                }
                else {
                    fract = 1;
                }
                gscale = (float) (.9f + .1f * Math.min(1, fract * 3));                
            }        
        }
        // Both 1 and the 0 marker clear the matrix, so the node is neither scaled by 1 nor
        // collapsed to nothing.
        if(gscale == 0 || gscale == 1) {
            node.setMatrix((Matrix)null);
        }
        else {
            node.setScaleAt(gscale, gscale);
        }
        if(newColor == 0) {
            newColor = fillColors[node.getState()];
        }
        paint.setColor(newColor);
        paint.setStyle(Paint.Style.FILL);                                   
        drawShape(canvas,drawBounds);
        
        if(drawInner == true) {            
            drawAt(canvas,node);
        }
        if(newLineColor == 0) {
            newLineColor = strokeColors[node.getState()];
        }
        paint.setColor(newLineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);        
        drawBorder(canvas,node,drawBounds,strokeAlpha);                             
    }

    /**
     * For states 2 and up, draws the marquee shine tinted with the state's stroke hue, then five
     * rectangles whose sine and cosine offsets are 0.4π apart in phase and driven by the clock
     * with a 2-second period, so the outline wobbles and pulses. Lower states stroke the plain or
     * rounded path.
     */
    protected void drawBorder(Canvas canvas, SceneNode node, RectF drawBounds,
            float strokeAlpha) {
        Path shapePath = new Path();
        if(cornerX > 0 || cornerY > 0) {
            shapePath.addRoundRect(drawBounds, cornerX, cornerY, Path.Direction.CW);
        }
        else {            
            shapePath.addRect(drawBounds,Path.Direction.CW);
        }        
        if(node.getState() >= 2) {            
            // only animate the rainbow border while pressed
            shine.hsv = new float[] { strokeHsv[node.getState()][0],
                    .5f, 1 };                  
            shine.setBounds((int) drawBounds.left,
                     (int) drawBounds.top,
                     (int) drawBounds.right,
                     (int) drawBounds.bottom);                                     
            shine.setShape(node);                                 
            shine.draw(canvas);                                       
            // draw pulsing glow lines around the perimeter
            float inc = (ScreenMetrics
                    .toPixels(.03f,3));
            for(int i = 0;i < 5;i++) {
                float dx = (float) (Math.sin(System.currentTimeMillis() * .001d
                        * Math.PI + i * .4f * Math.PI));
                float dy = (float) (Math.cos(System.currentTimeMillis() * .001d
                        * Math.PI + i * .4f * Math.PI));                
                // dx + dy spans ±√2, so before strokeAlpha is applied the alpha stays between
                // about 25 and 93.
                paint.setAlpha((int) ((24 * dx + 24 * dy + 59) * strokeAlpha));               
                paint.setStrokeWidth(.2f * inc * (1 + dx));               
                canvas.drawRect((float) (drawBounds.left - 
                					dy * inc), 
                        (float) (drawBounds.top - 
                           inc * dx), 
                        (float) (drawBounds.right + 
                           inc * dx),
                        (float) (drawBounds.bottom + 
                           inc * dy), 
                           paint);
            }
        }
        else {
            // plain outline when not pressed
            canvas.drawPath(shapePath,paint);
        }
    }

    public void setStrokeColors(int ncolor, int hcolor, int dcolor, int scolor) {
        int[] colorSet = new int[] { ncolor, hcolor, dcolor, scolor };
        fillColorTable(strokeHsv, startStrokeColors, colorSet);
        strokeColors = colorSet;
    }
}
