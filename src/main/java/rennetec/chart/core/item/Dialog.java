/*
 * Animated popup built from an Arc. It moves each of the Arc's item views into a row of column
 * layouts inside a scrolling group, and puts an "Okay" button in a footer below. Item rows get an
 * ItemClickListener that makes the tapped item current and closes the dialog, while the button
 * only closes it. start scrolls the current row into view, and updateSelection marks that row as
 * pressed.
 */
package rennetec.chart.core.item;

import android.graphics.RectF;

import rennetec.chart.core.animation.AnimatedItem;

public class Dialog extends AnimatedItem {
	
	protected LinearLayout2 scrollArea;
	
	protected ButtonWidget okButton;
	
	protected Group content;
	
	protected Arc owner;

	public Dialog(Arc owner) {
		super(owner.getScene());
		this.owner = owner;
		this.content = new Group();
		this.addChild(content);
		this.content.setAnchorSpecTo("0.05w","0h","0.95w","0.8h",this);
		this.content.setHorizontalEnabled(false);
		
		this.scrollArea = (LinearLayout2)content.getContent();
		this.scrollArea.setHorizontal(true);
		LinearLayout2[] item = new LinearLayout2[owner.columnCount];
		for(int i=0; i<item.length; i++) {
			LinearLayout2 layout = new LinearLayout2();
			layout.setWeight(1.0f);
			this.scrollArea.addChild(layout);
			item[i] = layout;
		}
		// elementy rozkladane po kolei na kolumny
		int column = 0;
		// Items go round-robin across the columns: with 3 columns, items 0, 3 and 6 land in column
		// 0 and items 1 and 4 in column 1.
		for(int i=0; i<owner.items.size(); i++) {
			Item line = (Item)owner.items.get(i);
			line.view.setFillWidth(true);
			// Each row takes the content group's full width and a fifth of its height.
			line.view.setBounds(new RectF(0,0,content.getLocalBounds().width(), 0.2f*content.getLocalBounds().height()));
			// userData links the row view back to its Item, so ItemClickListener can select it.
			line.view.userData = line;
			line.view.setTouchListener(new ItemClickListener(this));
			item[column].addChild(line.view);
			column++;
			if(column>=item.length) {
				column = 0;
			}
		}
		this.scrollArea.setAnchorSpecTo("0s", "0s", "1w", "1h",content);
		Node2 footer = new Node2();
		this.addChild(footer);
		footer.setAnchorSpecTo("0.05w","0.84h","0.95w","1h",this);
		this.okButton = new ButtonWidget();
		footer.addChild(okButton);
		this.okButton.setText("Okay");
		this.okButton.setAnchorSpecTo("0s","0h","1w","1h",footer);
		this.okButton.setTouchListener(new OkClickListener(this));

		// Each column stacks its rows first, and then the scroll area stacks the columns.
		for(int i=0; i<item.length; i++)
			item[i].stackChildren();
		
		scrollArea.stackChildren();

	}
	
	@Override
	public void start() {
		super.start();
		Item item = owner.getCurrentItem();
		if(item!=null) {
			updateSelection(false);
			// The scroll distance is the current row's top relative to the Arc's top, clamped
			// between zero and the content overflow; for example, an overflow of 300 and a
			// distance of 450 scroll by 300.
			float diff = item.view.getLocalBounds().top-owner.getLocalBounds().top;
			if(diff > content.getContent().getLocalBounds().height()-content.getLocalBounds().height())
				diff = content.getContent().getLocalBounds().height()-content.getLocalBounds().height();
			if(diff<0.0f)
				diff = 0.0f;
			content.scrollBy(0,diff);
		}
	}
	
	/**
	 * With clear set to true, every BarItem row loses its pressed flag; otherwise only the current
	 * item's row is pressed. Nothing changes when the Arc has no current item, and rows that
	 * aren't BarItem are skipped.
	 */
	public void updateSelection(boolean clear) {
		Item selectedItem = owner.getCurrentItem();
		if(selectedItem!=null) {
			for(int i=0; i<owner.items.size(); i++) {
				Item line = (Item)owner.items.get(i);
				if(line.view instanceof BarItem) {
					BarItem simpleLine = (BarItem)line.view;
					if(clear)
						simpleLine.pressed = false;
					else if(line.equals(selectedItem))
						simpleLine.pressed = true;
					else
						simpleLine.pressed = false;
				}
			}
		}
	}

}
