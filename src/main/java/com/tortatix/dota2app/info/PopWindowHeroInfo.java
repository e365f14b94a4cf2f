/*
 * Drop-down filter panel for the hero list offering attribute or name-character sorting, a
 * melee/ranged choice and a grid of role tags. Views are injected by ViewId from info_hero_pop
 * before any listener is attached. Sort and range state live in each view's selected flag, and tag
 * state lives in FilterItem.selected. Each click updates that state and its colours, then reports
 * to an optional FilterListener.
 */
package com.tortatix.dota2app.info;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortatix.dota2app.R;
import com.tortatix.dota2app.common.util.ResourceUtils;
import com.tortatix.dota2app.common.util.ViewId;
import com.tortatix.dota2app.common.util.ViewInjector;
import com.tortatix.dota2app.common.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopWindowHeroInfo implements View.OnClickListener {

    private PopupWindow popupWindow;
    private Context context;
    private View contentView;
    @ViewId(value = R.id.sort_attr_tv)
    private TextView sortAttrView;
    @ViewId(value = R.id.sort_char_tv)
    private TextView sortCharView;
    @ViewId(value = R.id.grid_view)
    GridView gridView;
    GridViewAdapter adapter;

    /**
     * May be null; every callback checks for it before reporting.
     */
    private FilterListener listener;

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    @ViewId(value = R.id.tv_melee)
    private TextView meleeView;
    @ViewId(value = R.id.tv_ranged)
    private TextView rangedView;

    public PopWindowHeroInfo(Context context) {
        super();
        this.context = context;
        // Built in the constructor so the window and its views exist before show is called.
        initView();
    }

    @SuppressWarnings("deprecation")
    public void initView() {
        contentView = View.inflate(context, R.layout.info_hero_pop, null);
        // Must run before the listeners below, since the annotated fields are null until
        // injection.
        ViewInjector.injectViews(this, contentView);

        // The focusable fourth argument lets the popup take focus, and together with the
        // background drawable and outside-touchable flag a tap outside closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        sortAttrView.setOnClickListener(this);
        sortCharView.setOnClickListener(this);
        meleeView.setOnClickListener(this);
        rangedView.setOnClickListener(this);
        // The panel opens with name-character sorting selected.
        selectSortChar();

        initGridAdapter();
    }

    private void initGridAdapter() {
        // The tag list is built once; calling initView again reuses it and keeps any selections.
        if (adapter == null) {
            adapter = new GridViewAdapter(context);
            List<FilterItem> items = new ArrayList<>();
            // FilterItem takes the key first: the English key is what the listener receives and
            // the Chinese text is what is shown.
            items.add(new FilterItem("Carry", "核心"));
            items.add(new FilterItem("Disabler", "控制"));
            items.add(new FilterItem("LaneSupport", "对线辅助"));
            items.add(new FilterItem("Initiator", "先手"));
            items.add(new FilterItem("Jungler", "打野"));
            items.add(new FilterItem("Support", "辅助"));
            items.add(new FilterItem("Urable", "耐久"));
            items.add(new FilterItem("Nuker", "爆发"));
            items.add(new FilterItem("Pusher", "推进"));
            items.add(new FilterItem("Escape", "逃生"));
            adapter.appendItems(items);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Only cells carrying a FilterItemHolder tag are toggled; the new state is
                // reported after the toggle.
                if (view.getTag() != null) {
                    FilterItemHolder itemHolder = (FilterItemHolder) view.getTag();
                    FilterItem item = (FilterItem) adapterView.getAdapter().getItem(i);
                    toggleHeroItem(itemHolder, item);
                    if (listener != null) {
                        listener.onAttributeToggled(item.selected, item.key);
                    }
                }
            }
        });
    }

    /**
     * The holder is restyled directly with the same drawables and colours as
     * GridViewAdapter.bindView, so recycled views stay consistent with the model.
     */
    public void toggleHeroItem(FilterItemHolder holder, FilterItem item) {
        // Flips the model first, so the styling below and the value sent to the listener both
        // reflect the new state.
        item.selected = !item.selected;
        if (item.selected) {
            holder.label.setBackgroundResource(R.drawable.back_red_rect_select);
            holder.label.setTextColor(ResourceUtils.getColor2(context, R.color.white));
        } else {
            holder.label.setBackgroundResource(R.drawable.back_red_rect_nor);
            holder.label.setTextColor(ResourceUtils.getColor2(context, R.color.high_light_red));
        }
    }


    public void show(View parent) {
        if (popupWindow != null) {
            // Anchored below the given view.
            popupWindow.showAsDropDown(parent);
        }
    }

    /**
     * Dismisses only while showing; the view argument is not read.
     */
    public void dismiss(View parent) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setSortMode(boolean sortByChar) {
        if (sortByChar) {
            selectSortChar();
        } else {
            selectSortAttr();
        }
    }


    private void selectSortAttr() {

        // The selected button gets white text and the other high_light_red; the selected flag is
        // what onClick later reads.
        sortCharView.setTextColor(ResourceUtils.getColor2(context, R.color.high_light_red));
        sortCharView.setSelected(false);
        sortAttrView.setTextColor(ResourceUtils.getColor2(context, R.color.white));
        sortAttrView.setSelected(true);
    }

    private void selectSortChar() {
        sortCharView.setTextColor(ResourceUtils.getColor2(context, R.color.white));
        sortCharView.setSelected(true);
        sortAttrView.setTextColor(ResourceUtils.getColor2(context, R.color.high_light_red));
        sortAttrView.setSelected(false);
    }

    public void setRangeMode(boolean ranged) {
        if (ranged) {
            selectRanged();
        } else {
            selectMelee();
        }
    }

    /**
     * Leaves neither range chosen, which is reported as an empty range.
     */
    public void clearRangeSelection() {
        setTextViewSelected(rangedView, false);
        setTextViewSelected(meleeView, false);
    }

    public void selectRanged() {
        setTextViewSelected(rangedView, true);
        setTextViewSelected(meleeView, false);
    }

    public void selectMelee() {
        setTextViewSelected(meleeView, true);
        setTextViewSelected(rangedView, false);
    }


    public void setTextViewSelected(TextView textView, boolean checked) {
        textView.setSelected(checked);
        // White text when selected, high_light_red otherwise, matching the tag grid's colours.
        textView.setTextColor(ResourceUtils.getColor2(context, checked ? R.color.white : R.color.high_light_red));
    }

    public boolean isViewSelected(View view) {
        return view.isSelected();
    }


    @Override
    public void onClick(View view) {
        // Sort buttons act only when not already selected, so tapping the active sort sends
        // nothing. Range buttons toggle: tapping the selected one clears both and reports "", and
        // tapping the other selects it and reports "melee" or "ranged".
        switch (view.getId()) {
            case R.id.sort_attr_tv:
                if (!isViewSelected(view)) {
                    setSortMode(false);
                    if (listener != null) {
                        listener.onSortSelected("attr");
                    }
                }
                break;
            case R.id.sort_char_tv:
                if (!isViewSelected(view)) {
                    setSortMode(true);
                    if (listener != null) {
                        listener.onSortSelected("char");
                    }
                }
                break;
            case R.id.tv_melee:
                if (isViewSelected(view)) {
                    clearRangeSelection();
                    if (listener != null) {
                        listener.onRangeSelected("");
                    }
                } else {
                    setRangeMode(false);
                    if (listener != null) {
                        listener.onRangeSelected("melee");
                    }
                }
                break;
            case R.id.tv_ranged:
                if (isViewSelected(view)) {
                    clearRangeSelection();
                    if (listener != null) {
                        listener.onRangeSelected("");
                    }
                } else {
                    setRangeMode(true);
                    if (listener != null) {
                        listener.onRangeSelected("ranged");
                    }
                }
                break;
        }
    }

    /**
     * A role tag whose selected flag is shared by the click handler and GridViewAdapter.bindView.
     */
    static class FilterItem {
        public String displayName;
        public String key;
        public boolean selected;

        public FilterItem(String key, String displayName) {
            this.displayName = displayName;
            this.key = key;
            // Every tag starts unselected.
            this.selected = false;
        }
    }


    static class FilterItemHolder extends BaseListAdapter.ViewHolder {
        @ViewId(value = R.id.tv_select_item)
        public TextView label;
    }


    /**
     * Rebinds each cell's text and colours from FilterItem.selected, so recycled cells follow the
     * model.
     */
    static class GridViewAdapter extends BaseListAdapter<FilterItem> {


        public GridViewAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindView(int position, FilterItem messageCategory, ViewHolder holder) {
            FilterItemHolder filterItemHolder = (FilterItemHolder) holder;
            filterItemHolder.label.setText(messageCategory.displayName);
            if (messageCategory.selected) {
                filterItemHolder.label.setBackgroundResource(R.drawable.back_red_rect_select);
                filterItemHolder.label.setTextColor(ResourceUtils.getColor2(getContext(), R.color.white));
            } else {
                filterItemHolder.label.setBackgroundResource(R.drawable.back_red_rect_nor);
                filterItemHolder.label.setTextColor(ResourceUtils.getColor2(getContext(), R.color.high_light_red));
            }
        }


        @Override
        protected void registerItemTypes(List<ItemType> itemTypes) {
            itemTypes.add(new ItemType(R.layout.item_label_select, FilterItemHolder.class));
        }
    }

    /**
     * Receives "attr" or "char" for sorting, "melee", "ranged" or "" for range, and each tag's new
     * state with its key.
     */
    public interface FilterListener {
        public void onSortSelected(String method);

        public void onRangeSelected(String range);

        public void onAttributeToggled(boolean selected, String key);
    }

}
