/*
 * Holds four edge lengths, each parsed from a number followed by a one-letter unit suffix. It
 * resolves them against a parent width and height into a rectangle and applies that rectangle,
 * plus an optional text size rule, to a node. setConstraints or copyFrom must fill all four edges
 * before toRect can return bounds.
 */
package rennetec.chart.core.item;

import android.graphics.RectF;

public class LayoutConstraints {
	
	/**
	 * Null and unknown suffixes give -1, which parseDimension treats as invalid.
	 */
	public static int unitCodeOf(String s) {
		if(s!=null) {
			if(s.equals("w")) { return 1; }
			if(s.equals("h")) { return 2; }
			if(s.equals("b")) { return 4; }
			if(s.equals("s")) { return 3; }
			if(s.equals("d")) { return 6; }
			if(s.equals("m")) { return 7; }
		}
		return -1;
	}
	
	public static LengthValue parseDimension(String s) {
		// The last character is the unit and the rest is the number; for example, "0.8h" splits
		// into 0.8 and the code for h. The input needs at least one character.
		String unitStr = s.substring(s.length()-1);
		int unit = unitCodeOf(unitStr);
		if(unit!=-1) {
			String valueStr = s.substring(0, s.length()-1);
			try {
				float value = Float.parseFloat(valueStr);
				return new LengthValue(value,unit);
			}
			catch(NumberFormatException e) {}
		}
		return null;
	}
	
	public LengthValue top;
	
	public LengthValue left;

	public LengthValue bottom;
	
	public LengthValue right;

	public String sizeRule;
	
	public RectF toRect(float pw, float ph) {
		// All four edges are needed; any null edge makes the result null, and applyTo then leaves
		// the node's bounds unchanged.
		if(left!=null && right!=null && top!=null && bottom!=null)
			return new RectF(left.resolve(pw,ph), top.resolve(pw,ph), right.resolve(pw,ph), bottom.resolve(pw,ph));
		return null;
	}

	public void setSizeRule(String rule) {
		sizeRule = rule;
	}

	public void setConstraints(String left, String top, String right, String bottom) {
		this.left = parseDimension(left);
		this.top = parseDimension(top);
		this.right = parseDimension(right);
		this.bottom = parseDimension(bottom);
	}

	/**
	 * Applies these constraints to the given node.
	 * An 'auto' size rule turns on wrapping of a Label, any other rule sets its text size.
	 */
	public void applyTo(SceneNode node,float pw, float ph) {
		Math.min(pw,ph);
		Math.max(ph,pw);
		
		RectF bounds = toRect(pw,ph);
		
		if(bounds!=null)
			node.setBounds(bounds);
		
		// Size rules affect only Label nodes; a rule other than "auto" is parsed like an edge, and
		// if it can't be parsed the text size is left as it was.
		if(sizeRule!=null && (node instanceof Label)) {
			Label label = (Label)node;
			if(sizeRule.equals("auto")) {
				label.setWrap(true);
			}
			else {
				label.setWrap(false);
				LengthValue fontSize = parseDimension(sizeRule);
				if(fontSize!=null)
					label.setTextSize(fontSize.resolve(pw, ph));
			}
		}
	}

	/**
	 * Each non-null source edge is copied into a new LengthValue; null source edges keep this
	 * object's edges, and sizeRule is not copied.
	 */
	public void copyFrom(LayoutConstraints lc) {
		if(lc.left!=null)
			this.left = new LengthValue(lc.left);
		
		if(lc.top!=null)
			this.top = new LengthValue(lc.top);
		
		if(lc.right!=null)
			this.right = new LengthValue(lc.right);
		
		if(lc.bottom!=null)
			this.bottom = new LengthValue(lc.bottom);
	}

}
