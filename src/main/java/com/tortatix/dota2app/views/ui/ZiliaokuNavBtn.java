/*
 * A navigation button whose layout holds one label and which has a normal and a reversed (rev)
 * form. init stores rev and pads the label with a full-width space: before the text when rev is
 * set, after it otherwise. setSelected then swaps between selected and unselected backgrounds,
 * using the _rev drawables when rev is set, and changes the label colour. init must run before
 * setSelected, because setSelected relies on the rev value that init stores.
 */
package com.tortatix.dota2app.views.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortatix.dota2app.R;

public class ZiliaokuNavBtn extends LinearLayout {

	private boolean rev;
	
	public ZiliaokuNavBtn(Context context) {
		super(context);
	}

    /**
     * Inflates the label layout; this two-argument constructor is the one used when the view is
     * created from XML.
     */
    public ZiliaokuNavBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ziliaokunavbtn_layout, this);
    }

    public void init(String label, boolean rev) {
    	this.rev = rev;
    	if (this.rev) {
    		label = "　" + label;
    	}
    	else {
    		label = label + "　";
    	}
    	((TextView)findViewById(R.id.label)).setText(label);
    }
    
    /**
     * This override does not call super.setSelected, so View's own selected state stays unchanged.
     * Only the background and the opaque ARGB text colour change.
     */
    public void setSelected(boolean b) {
    	if (b) {
    		if (rev) {
    			setBackgroundResource(R.drawable.ziliaokunavs_rev);
    		}
    		else {
    			setBackgroundResource(R.drawable.ziliaokunavs);
    		}
    		((TextView)findViewById(R.id.label)).setTextColor(0xffff431b);
    	}
    	else {
    		if (rev) {
    			setBackgroundResource(R.drawable.ziliaokunavu_rev);
    		}
    		else {
    			setBackgroundResource(R.drawable.ziliaokunavu);
    		}
    		((TextView)findViewById(R.id.label)).setTextColor(0xff510c0c);
    	}
	}
    
}
