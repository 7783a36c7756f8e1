/*
 * Debug view that draws a timing table for a list of DebugView.RlpItem records. setRows stores the
 * list and invalidates; onDraw then derives one time window shared by all rows, draws the header,
 * and draws a line for each record that passes its filters. Column positions and text sizes are
 * fixed once in initLayout, which every constructor calls, and clearRows empties the view.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zalnotix.tvlayout.TvLayoutConfig;

import java.util.List;

/**
 * Debug table with one row per RlpItem: a label cell, a timeline bar, a health score and a rate.
 * All sizes scale by TvLayoutConfig.heightScale.
 */
public class DebguSyncView extends View{

    List<DebugView.RlpItem> rows;
    /**
     * Left edge of each of the four columns, filled by initLayout.
     */
    int columnX[];

    int peerIdWidth;
    int nameWidth;
    int healthWidth;
    int rateWidth;

    int columnGap;
    int rowHeight;
    int headerTextSize;
    int rowTextSize;

    Paint headerPaint;
    Paint textPaint;

    /**
     * Each colour array holds one more entry than its thresholds, and indexOfThreshold picks the
     * entry. Rates are red at both extremes and green from 81 to 120.
     */
    int[] healthThresholds = {128, 256, 512};
    int[] healthColors = {Color.GREEN, Color.CYAN, Color.YELLOW, Color.RED};
    int[] rateThresholds = {40, 60, 80, 120, 150, 200};
    int[] rateColors = {Color.RED, Color.YELLOW, Color.CYAN, Color.GREEN, Color.CYAN, Color.YELLOW, Color.RED};

    public DebguSyncView(Context context) {
        super(context);
        initLayout();
    }

    public DebguSyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public DebguSyncView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public void clearRows() {
        rows = null;
        invalidate();
    }

    private void initLayout(){
        peerIdWidth = (int) (160 * TvLayoutConfig.heightScale);
        nameWidth = (int) (600 * TvLayoutConfig.heightScale);
        healthWidth = (int) (80 * TvLayoutConfig.heightScale);
        rateWidth = (int) (80 * TvLayoutConfig.heightScale);

        columnGap = (int) (6 * TvLayoutConfig.heightScale);
        rowHeight = (int) (30 * TvLayoutConfig.heightScale);
        headerTextSize = (int) (24 * TvLayoutConfig.heightScale);
        rowTextSize = (int) (20 * TvLayoutConfig.heightScale);

        headerPaint = new Paint();
        headerPaint.setStrokeWidth(1);
        headerPaint.setColor(Color.BLACK);
        headerPaint.setAntiAlias(true);
        headerPaint.setTextSize(headerTextSize);

        textPaint = new Paint();
        textPaint.setStrokeWidth(1);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(rowTextSize);

        // Each column starts one gap after the previous one ends; with heightScale 1 the edges are
        // 0, 166, 772 and 858.
        columnX = new int[4];
        columnX[0] = 0;
        columnX[1] = columnX[0] + peerIdWidth + columnGap;
        columnX[2] = columnX[1] + nameWidth + columnGap;
        columnX[3] = columnX[2] + healthWidth + columnGap;
    }

    public void setRows(List<DebugView.RlpItem> rows) {
        this.rows = rows;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or empty list draws nothing, not even the header.
        if (rows == null || rows.size() == 0){
            return;
        }

        // endTime becomes the largest playStatus, and startTime the smallest nonzero id, among
        // rows with a nonzero playStatus. If every such id is 0, startTime stays
        // Integer.MAX_VALUE, and drawRow stops before its division for those rows.
        int startTime = Integer.MAX_VALUE;
        int endTime = 0;
        for (DebugView.RlpItem row : rows){
            if (row == null){
                continue;
            }
            if (row.playStatus == 0){
                continue;
            }
            if (endTime < row.playStatus){
                endTime = row.playStatus;
            }
            if (row.id == 0){
                continue;
            }
            if (startTime > row.id){
                startTime = row.id;
            }
        }

        drawHeader(canvas, startTime, endTime);

        // Adds eight units of padding past endTime; with startTime 100 and endTime 192 the window
        // is 100 units wide.
        int duration = (endTime + 8) - startTime;
        int dy = 0;
        for (DebugView.RlpItem row : rows){
            if (row == null){
                continue;
            }
            if (row.playStatus == 0){
                continue;
            }
            // Rows with index 1, or named client or new, still widen the window above but get no
            // line of their own.
            if (row.index == 1){
                continue;
            }
            if (row.name != null && (row.name.equals("client") || row.name.equals("new"))){
                continue;
            }
            dy++;
            drawRow(canvas, row, startTime, endTime, duration, dy);
        }
    }

    private void drawRow(Canvas canvas, DebugView.RlpItem row, int startTime, int endTime, int duration, int dy){
        Paint paint;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // Each line sits rowHeight plus one gap below the previous one.
        int dy2 = dy * (rowHeight + columnGap);
        canvas.drawRect(columnX[0], dy2, peerIdWidth, dy2 + rowHeight, paint);
        int textW = (int) textPaint.measureText(row.name);
        textPaint.setColor(Color.WHITE);
        // textPaint is shared, so its colour is set before each use; the label is centred in the
        // first cell.
        canvas.drawText(row.name, (peerIdWidth - textW) / 2, (rowTextSize + dy2) + 2, textPaint);

        canvas.drawRect(columnX[1], dy2, columnX[1] + nameWidth, dy2 + rowHeight, paint);

        canvas.drawRect(columnX[2], dy2, columnX[2] + healthWidth, dy2 + rowHeight, paint);

        canvas.drawRect(columnX[3], dy2, columnX[3] + rateWidth, dy2 + rowHeight, paint);

        // Rows without an id get empty cells only.
        if (row.id == 0){
            return;
        }

        // Consecutive segments, each followed by a one-pixel black separator
        int x1, xW;
        // Times map to pixels as offset times nameWidth over duration: with nameWidth 600,
        // duration 100 and startTime 100, an id of 110 starts at pixel 60. The four widths add up
        // to playStatus minus id, plus three separator pixels.
        x1 = (row.id - startTime) * nameWidth / duration;
        xW = (row.startTime - row.id) * nameWidth / duration;
        drawBar(canvas, columnX[1] + x1, dy2, xW, Color.GREEN);
        x1 += xW;
        drawBar(canvas, columnX[1] + x1, dy2, 1, Color.BLACK);
        x1 += 1;

        xW = (row.endTime - row.startTime) * nameWidth / duration;
        drawBar(canvas, columnX[1] + x1, dy2, xW, Color.CYAN);
        x1 += xW;
        drawBar(canvas, columnX[1] + x1, dy2, 1, Color.BLACK);
        x1 += 1;

        // Red runs from endTime to channelNumber minus 7, and grey from there to playStatus.
        xW = (row.channelNumber - row.endTime - 7) * nameWidth / duration;
        drawBar(canvas, columnX[1] + x1, dy2, xW, Color.RED);
        x1 += xW;
        drawBar(canvas, columnX[1] + x1, dy2, 1, Color.BLACK);
        x1 += 1;

        xW = (row.playStatus + 7 - row.channelNumber) * nameWidth / duration;
        drawBar(canvas, columnX[1] + x1, dy2, xW, Color.GRAY);
        x1 += xW;
        drawBar(canvas, columnX[1] + x1, dy2, 1, Color.BLACK);

        // The score weights cyan by 1, red by 2 and grey by 3: spans of 50, 20 and 30 units give
        // 180, which falls in the second band and is drawn cyan.
        int health = (row.endTime - row.startTime) + (row.channelNumber - row.endTime - 7) * 2 + (row.playStatus + 7 - row.channelNumber) * 3;
        String healthStr = String.valueOf(health);
        int textW3 = (int) headerPaint.measureText(healthStr);
        textPaint.setColor(healthColors[indexOfThreshold(health, healthThresholds)]);
        canvas.drawText(healthStr, columnX[2] + (healthWidth - textW3) / 2, headerTextSize + dy2, textPaint);

        // The rate cell shows row.duration; a value of 100 falls in the fourth band and is drawn
        // green.
        String rateStr = String.valueOf(row.duration);
        int textW2 = (int) headerPaint.measureText(rateStr);
        textPaint.setColor(rateColors[indexOfThreshold(row.duration, rateThresholds)]);
        canvas.drawText(rateStr, columnX[3] + (rateWidth - textW2) / 2, headerTextSize + dy2, textPaint);
    }

    private void drawBar(Canvas canvas, int x1, int y1, int width, int color) {
        Paint paint =new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Bars leave 4 pixels clear above and below inside the row, and each bar's position and
        // width is also logged.
        int inset = 4;
        canvas.drawRect(x1, y1 + inset, x1 + width, y1 + rowHeight - inset, paint);
        Log.e("DebugView", x1 +":"+ y1 +":"+ width);
    }

    private void drawHeader(Canvas canvas, int startTime, int endTime) {
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(columnX[0], 0, peerIdWidth, rowHeight, paint);
        int textW = (int) headerPaint.measureText("PeerId");
        canvas.drawText("PeerId", (peerIdWidth - textW) / 2, headerTextSize, headerPaint);

        canvas.drawRect(columnX[1], 0, columnX[1] + nameWidth, rowHeight, paint);
        // The timeline header shows startTime, the span endTime minus startTime, and endTime.
        String str = startTime + " | <- " + (endTime - startTime) + " -> | " + endTime;
        int textW2 = (int) headerPaint.measureText(str);
        canvas.drawText(str, columnX[1] + (nameWidth - textW2) / 2, headerTextSize, headerPaint);

        canvas.drawRect(columnX[2], 0, columnX[2] + healthWidth, rowHeight, paint);
        int textW3 = (int) headerPaint.measureText("Health");
        canvas.drawText("Health", columnX[2] + (healthWidth - textW3) / 2, headerTextSize, headerPaint);

        canvas.drawRect(columnX[3], 0, columnX[3] + rateWidth, rowHeight, paint);
        int textW4 = (int) headerPaint.measureText("Rate");
        canvas.drawText("Rate", columnX[3] + (rateWidth - textW4) / 2, headerTextSize, headerPaint);
    }

    /**
     * Returns the first index whose threshold is at least the value. Values above every threshold
     * get the index after the last one (the colours' extra slot), so health 600 gives 3.
     */
    private int indexOfThreshold(int value, int[] thresholds){
        for (int i = 0; i < thresholds.length; i++){
            if (value <= thresholds[i]){
                return i;
            }
        }
        return thresholds.length;
    }
}
