/*
 * A RecyclerView that leaves focus entry and child drawing order to an NLayoutManager, and
 * registers itself with that manager as the drawing-order provider. setMyLayoutManager has to come
 * first, because setItemGap, onRequestFocusInDescendants, getChildDrawingOrder and
 * getPendingScrollOffset all call the stored manager directly. Children may draw past the view's
 * bounds and padding, and with no item animator, item changes appear at once.
 */
package com.lordara.ui.cupcake.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class NRecyclerView extends RecyclerView implements ChildDrawingOrderProvider {

    private NLayoutManager layoutManager;

    public NRecyclerView(Context context) {
        super(context);
        initView();
    }

    public NRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        // The list itself takes focus only when none of its children does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Makes the framework call getChildDrawingOrder below; isDrawingOrderEnabled reports this
        // same flag.
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
        setItemAnimator(null);
    }

    /**
     * The provider is set before attaching, so the manager can ask about drawing order from its
     * first layout; a null manager is attached without it.
     */
    public void setMyLayoutManager(NLayoutManager lm) {
        layoutManager = lm;
        if(layoutManager != null) {
            layoutManager.setDrawingOrderProvider(this);
        }
        setLayoutManager(layoutManager);
    }

    public void setItemGap(int row,int col){
        layoutManager.setItemGap(row,col);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        log("onRequestFocusInDescendants .... ");
        // Which child receives focus is decided by the manager alone; the superclass search does
        // not run.
        return layoutManager.requestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public boolean isDrawingOrderEnabled() {
        return isChildrenDrawingOrderEnabled();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return layoutManager.getChildDrawingOrder(this, childCount, i);
    }

    public Point getPendingScrollOffset(){
        return layoutManager.getPendingScrollOffset();
    }

    private void log(String msg) {
        Log.d("NRecyclerView", msg);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        log("requestChildFocus .... ");
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        super.addFocusables(views, direction, focusableMode);

    }
}
