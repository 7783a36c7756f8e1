/*
 * Draws a time-shift timeline for one channel. It shows a header with the day, the time and the
 * programme name at the play position, a bar spanning two hours either side of that position,
 * half-hour ticks, programme start markers, a dot for the clock and an indicator for the play
 * time. Left and right D-pad keys move the play time in accelerating steps, clamped between the
 * start of the selected day and the clock; each move recomputes the window, looks up programmes
 * for the play date and notifies the listener. Key release arms a half-second timer whose runnable
 * reports the final position through onSeekFinished. Programme lists are looked up per date, first
 * in an in-view map, then in the shared cache manager, and otherwise requested once per date; the
 * map and the request marks are dropped on a channel change.
 */
package com.gartera.ui.widget.time;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.zalnotix.tvlayout.TvLayoutConfig;
import com.gartera.resources.ResourceIds;
import com.gartera.bean.EpgData;
import com.gartera.bean.EpgPrograms;
import com.gartera.data.manager.EpgCacheManager;
import com.gartera.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TimeShiftLineView extends View {
    /**
     * Used for the tick labels and the time part of the header label, always passed in through
     * formatTime.
     */
    private final static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    /**
     * Used only to print play times in debug logs.
     */
    private final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private Paint barPaint;
    private Paint dotPaint;
    private Paint focusDotPaint;
    private Paint timeTextPaint;
    private Paint measurePaint;
    private Paint titlePaint;
    private Paint programPaint;
    private Paint linePaint;
    private RectF barRectF;
    private Paint bitmapPaint;

    private Bitmap focusBitmap;
    private Bitmap normalBitmap;
    private Bitmap currentBitmap;
    private Rect barRect;

    /**
     * The sizes below are base-layout values, multiplied by the layout scale once in initView, so
     * they must not be rescaled elsewhere.
     */
    private float barHeight = 3;      // bar 高度
    private float dotRadius = 6.5f;    // 圆点半径
    private float indicatorRadius = 12;    // 指示点半径
    /**
     * Actual header size, set to the scaled base size in initView and used to scale both header
     * bitmaps.
     */
    private float bitmapWidth, bitmapHeight; // 头部信息的大小
    private float baseBitmapWidth = 330, baseBitmapHeight = 120; // 头部信息的大小
    private float titleGap = 14;
    /**
     * Vertical position of the bar: the header height plus the gap, so the bar sits below the
     * header bitmap.
     */
    private float titleTop;   // bar 顶部距离

    private float timeTextOffset = 20;  // 时间文本的垂直偏移
    private float textSize = 27;    // 节目名文本大小
    private float textMaxWidth = 300; // 节目名文本最大宽度
    private float programLineLength = 80;
    private float programTextY = 115;
    private float alternateOffset = 30;
    private float spacing = 4;
    private float programTextMaxWidth = 250;

    /**
     * scrollOffset is how far the leading marquee copy has moved left; scrollStart drives the
     * trailing copy and starts at minus textMaxWidth, which places it at the right edge of the
     * clip window.
     */
    private float scrollOffset = 0;
    private float scrollStart = 0;

    /**
     * Once updateRange has run, these are always playTime minus and plus two hours, and the view
     * width maps to these four hours.
     */
    private long rangeStart = 0;    // 开始时间
    private long rangeEnd = 0;      // 结束时间
    /**
     * Clock snapshot taken in updateRange; the right-key clamp and the clock dot use this value,
     * not a fresh reading.
     */
    private long now = 0;

    private Rect textBounds; // 用于测量文本边界
    /**
     * Scratch Date reused by several methods; each sets its time before reading it.
     */
    private Date tempDate; // 临时 Date 对象
    /**
     * loadEpg loads nothing while this is -1; the field starts at 0.
     */
    private int channelId; // 当前频道 ID

    private long playTime;  // 当前播放时间戳
    /**
     * Left bound for key seeking: midnight of the selected day, recomputed in updateRange.
     */
    private long dayStart = 0;  // 这一天的开始时间为 00:00:00 的毫秒
    /**
     * Zero is today and one is yesterday; setDay stores its argument minus one.
     */
    private int dayOffset = 0;  // 当前选择那一天和今天的距离（天）

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so entry 0 is Sunday; it must hold seven entries
     * and be set before the first draw, since formatDateLabel reads it for every label.
     */
    private String[] weeks; // 星期列表
    /**
     * Date string of the last lookup that reached the cache manager; loadEpg uses it to keep the
     * held list while the date is unchanged.
     */
    private String lastDate = null; // 上次更新节目单的日期
    private List<EpgPrograms> programs;
    /**
     * epgCache maps a date string to its programme list for the current channel; epgRequested
     * marks dates already requested. setChannelId clears both when the id changes.
     */
    private HashMap<String, List<EpgPrograms>> epgCache;
    private HashMap<String, Boolean> epgRequested;

    private int focusColor, unfocusColor;
    /**
     * Horizontal extent of the bar, reset to the full view width on every draw.
     */
    private int clipLeft, clipRight; // 可绘制区域

    /**
     * Title currently shown as a marquee; an empty value or a different title restarts the scroll
     * from zero.
     */
    private String scrollingText = "";  // 正在滚动的文字

    /**
     * pendingSeek means a key move has not yet been reported through onSeekFinished. seeking is
     * true from key release until seekDoneRunnable runs. keyScrolling is set by an effective key
     * press and suppresses the marquee until release.
     */
    private boolean pendingSeek = false;    // 是否有待拖动操作
    private boolean seeking = false;        // 正在拖动
    private boolean keyScrolling = false;        // 正在按键滚动

    /**
     * Milliseconds added per key press or repeat; starts at 0, grows in accelerateSeek and is
     * reset to 1000 on every key release.
     */
    private long seekStep;
    /**
     * When false, onKeyDown passes every key to the default handling.
     */
    private boolean hasTimeShift = false;


    /**
     * Header title used when no programme covers the play time.
     */
    private String nowName = "";
    private OnTimeUpdateListener onTimeUpdateListener;

    public TimeShiftLineView(Context context) {
        super(context);
        initView(context);
    }

    public TimeShiftLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeShiftLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Loads the default title, scales every base size, builds the paints, and decodes both header
     * bitmaps and scales them to the header size. Each constructor calls this once, which keeps
     * the scaling from being applied twice.
     */
    private void initView(Context context) {
        setFocusable(true);
        Resources resources = context.getResources();
        nowName = resources.getString(ResourceIds.StringIds.tv_epg_now_name_default);

        barHeight = barHeight * TvLayoutConfig.scale;    // bar 高度
        dotRadius = dotRadius * TvLayoutConfig.scale;    // 圆点半径
        indicatorRadius = indicatorRadius * TvLayoutConfig.scale;    // 指示点半径
        baseBitmapWidth = baseBitmapWidth * TvLayoutConfig.scale;
        baseBitmapHeight = baseBitmapHeight * TvLayoutConfig.scale;
        titleGap = titleGap * TvLayoutConfig.scale;
        timeTextOffset = timeTextOffset * TvLayoutConfig.scale;
        textSize = textSize * TvLayoutConfig.scale;
        textMaxWidth = textMaxWidth * TvLayoutConfig.scale;
        programLineLength = programLineLength * TvLayoutConfig.scale;
        programTextY = programTextY * TvLayoutConfig.scale;
        alternateOffset = alternateOffset * TvLayoutConfig.scale;
        spacing = spacing * TvLayoutConfig.scale;
        programTextMaxWidth = programTextMaxWidth * TvLayoutConfig.scale;

        // Derived sizes are computed after the scaling above so they use scaled values.
        bitmapWidth = baseBitmapWidth;
        bitmapHeight = baseBitmapHeight;
        titleTop = bitmapHeight + titleGap;
        scrollStart = -textMaxWidth;

        focusColor = ContextCompat.getColor(context, ResourceIds.ColorIds.global_c_01);
        unfocusColor = ContextCompat.getColor(context, ResourceIds.ColorIds.global_c_05);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(ContextCompat.getColor(context, ResourceIds.ColorIds.global_c_02));

        focusDotPaint = new Paint();
        focusDotPaint.setAntiAlias(true);
        focusDotPaint.setColor(focusColor);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(ContextCompat.getColor(context, ResourceIds.ColorIds.global_c_03));

        timeTextPaint = new Paint();
        timeTextPaint.setAntiAlias(true);
        timeTextPaint.setColor(ContextCompat.getColor(context, ResourceIds.ColorIds.global_c_02));
        timeTextPaint.setTextSize(resources.getDimension(ResourceIds.DimenIds.global_t_04) * TvLayoutConfig.scale);

        measurePaint = new Paint();
        measurePaint.setAntiAlias(true);
        measurePaint.setColor(ContextCompat.getColor(context, ResourceIds.ColorIds.global_c_02));
        float measureTextSize = resources.getDimension(ResourceIds.DimenIds.global_t_06);
        measurePaint.setTextSize(measureTextSize * TvLayoutConfig.scale);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(ContextCompat.getColor(context, ResourceIds.ColorIds.global_c_02));
        titlePaint.setTextSize(textSize);

        programPaint = new Paint();
        programPaint.setAntiAlias(true);
        programPaint.setColor(ContextCompat.getColor(context, ResourceIds.ColorIds.global_c_03));
        programPaint.setTextSize(textSize);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(ContextCompat.getColor(context, ResourceIds.ColorIds.time_shift_line));

        barRectF = new RectF();
        textBounds = new Rect();

        focusBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableIds.time_shift_bar_focus);
        // Each decoded bitmap is replaced by a copy at header size, so drawHeader draws it without
        // further scaling.
        focusBitmap = Bitmap.createScaledBitmap(focusBitmap, (int) bitmapWidth, (int) bitmapHeight, true);
        normalBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableIds.time_shift_bar_normal);
        normalBitmap = Bitmap.createScaledBitmap(normalBitmap, (int) bitmapWidth, (int) bitmapHeight, true);

        barRect = new Rect();
        tempDate = new Date();

        epgCache = new HashMap<>();
        epgRequested = new HashMap<>();
    }

    /**
     * Refreshes the clock snapshot, recomputes the selected day's midnight and the four-hour
     * window around playTime, looks up programmes for the play date and reports the window. It
     * runs after every play time or day change.
     */
    private void updateRange() {
        now = System.currentTimeMillis();

        // 当前天开始时间
        dayStart = now - dayOffset * 24 * 60 * 60 * 1000L;
        // Goes back dayOffset days from the clock, then keeps the year, month and day with hour,
        // minute and second set to zero; dayOffset 1 at 09:30 on the 10th gives 00:00 on the 9th.
        tempDate.setTime(dayStart);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(tempDate);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        dayStart = calendar.getTime().getTime();

        // 2 小时前至 2 小时后
        rangeEnd = playTime + 2 * 60 * 60 * 1000;
        // The window is centred on playTime rather than the clock; since playTime is clamped to
        // the clock, the right half may lie in the future.
        rangeStart = playTime - 2 * 60 * 60 * 1000;

        // Runs before onRangeChanged, so the listener hears of the window only after the programme
        // lookup for the play date.
        loadEpg();
        if (null != onTimeUpdateListener) {
            onTimeUpdateListener.onRangeChanged(rangeStart, rangeEnd);
        }
    }

    /**
     * While time shift is enabled, handles only left and right. Each press steps playTime by the
     * grown seekStep, clamps it to dayStart..now, marks a seek as pending and redraws; these keys
     * are consumed. The first press after a release steps 2000 ms, because release left seekStep
     * at 1000 and accelerateSeek adds 1000.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!hasTimeShift) return super.onKeyDown(keyCode, event);

        boolean keyEffective = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                // 向前滚动
                accelerateSeek();

                playTime = playTime - seekStep;
                // Seeking back stops at midnight of the selected day.
                if (playTime < dayStart) {
                    playTime = dayStart;
                }

                keyEffective = true;
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // 向后滚动
                accelerateSeek();
                playTime = playTime + seekStep;
                // now comes from the last updateRange, not a fresh clock reading.
                if (playTime > now) {
                    playTime = now;
                }

                keyEffective = true;
                break;
            }
        }

        if (keyEffective) {
            keyScrolling = true;
            pendingSeek = true;
            if(null != onTimeUpdateListener){
                // The listener hears the new time before updateRange moves the window and reports
                // onRangeChanged.
                onTimeUpdateListener.onPlayTimeChanged(playTime);
            }
            updateRange();
            invalidate();
        }
        return keyEffective || super.onKeyDown(keyCode, event);
    }

    /**
     * Releasing left or right restarts the 500 ms timer, so quick successive presses report a
     * single onSeekFinished after the last release, and seeking stays true until then. Any release
     * re-enables the marquee and resets the step to 1000 ms.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            removeCallbacks(seekDoneRunnable);
            postDelayed(seekDoneRunnable, 500);
            seeking = true;
        }
        if (keyScrolling) {
            keyScrolling = false;
            invalidate();
        }
        seekStep = 1000;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Clears seeking and, if a key move is still unreported and a listener is set, reports the
     * final playTime once. Without a listener pendingSeek stays set, so a later run that has a
     * listener still reports it.
     */
    private Runnable seekDoneRunnable = new Runnable() {
        @Override
        public void run() {
            seeking = false;
            if (pendingSeek) {
                if (null != onTimeUpdateListener) {
                    pendingSeek = false;
                    onTimeUpdateListener.onSeekFinished(playTime);
                }
            }
        }
    };

    /**
     * Cancels any timed run and reports the pending seek on the next pass of the message queue
     * instead of after 500 ms.
     */
    public void postSeekDone() {
        removeCallbacks(seekDoneRunnable);
        post(seekDoneRunnable);
    }

    /**
     * Grows the step by 1 s until it exceeds 10 s, then by 10 s, and stops once it reaches 1024 s.
     * For example, 10 000 ms is not above 10 s, so it becomes 11 000, then 21 000, 31 000 and so
     * on; 1 021 000 is still below the limit, giving a ceiling of 1 031 000 ms.
     */
    private void accelerateSeek() {
        if (seekStep < 1000 * 1024) {
            if (seekStep > 1000 * 10) {
                seekStep += 10 * 1000;
            } else {
                seekStep += 1000;
            }
        }
    }

    /**
     * Resets the bar extent, then draws the header, programme markers, bar and ticks in that
     * order, with later layers covering earlier ones where they overlap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        clipLeft = 0;
        clipRight = getWidth();

        drawHeader(canvas);
        drawPrograms(canvas);
        drawBar(canvas);
        drawTimeMarkers(canvas);
    }

    /**
     * For each programme starting strictly inside the window, draws a vertical line down from the
     * bar, a small end dot and the ellipsized name centred on the line. Lines for even list
     * indices are longer by alternateOffset, so neighbouring names sit on two rows.
     */
    private void drawPrograms(Canvas canvas) {
        if (programs == null || programs.size() == 0) return;
        float barWidth = getWidth();
        for (int i = 0; i < programs.size(); i++) {
            EpgPrograms program = programs.get(i);
            Long beginTime = program.getBeginTime();
            // A programme starting exactly at either window edge is skipped.
            if (beginTime <= rangeStart || beginTime >= rangeEnd) continue;

            tempDate.setTime(beginTime);
            String name = program.getName();
            name = ellipsize(programPaint, name, programTextMaxWidth);
            // 整条 bar 对应 4 小时
            float x = (beginTime - rangeStart) * barWidth / (4 * 60 * 60 * 1000f);
            // Four hours span the view width, so with a width of 1920 a start one hour after
            // rangeStart maps to 480. It is then shifted right by the dot radius to line up with
            // the tick dots.
            x += dotRadius;
            int stagger = 0;

            programPaint.getTextBounds(name, 0, name.length(), textBounds);
            float half = textBounds.width() / 2f;
            // Left edge of the name, half its measured width before the line, so the text is
            // centred on x.
            float centerX = x - half;
            float y = titleTop + barHeight;
            if (i % 2 == 0) {
                stagger = 1;
            }
            canvas.drawLine(x, y, x, y + programLineLength + (stagger * alternateOffset), linePaint);
            // The end dot has a fixed radius of 4 pixels that is not scaled.
            canvas.drawCircle(x, y + programLineLength + (stagger * alternateOffset), 4, linePaint);

            canvas.drawText(name, 0, name.length(), centerX, y + programTextY + (stagger * alternateOffset), programPaint);
        }
    }

    /**
     * Walks the half-hour boundaries from before rangeStart to after rangeEnd, drawing a dot and
     * an HH:mm label for each. It then draws the clock dot and the play indicator if they fall
     * inside the window. For example, rangeStart 10:10 gives ticks at 10:00 through 14:30; the
     * first and last map to x below 0 and beyond the width.
     */
    private void drawTimeMarkers(Canvas canvas) {
        // 显示半个小时的间隔时间
        long halfHour = 30 * 60 * 1000;
        // The half-hour margins make sure the boundaries just outside the window are visited, so
        // partly visible labels are still drawn.
        long leftTime = rangeStart - halfHour;
        long rightTime = rangeEnd + halfHour;

        float timeBarWidth = getWidth();
        float y = titleTop + barHeight / 2f;
        // Each pass takes the boundary strictly after leftTime: integer division floors to a
        // boundary and one half hour is added, so 09:40 gives 10:00 and 10:00 gives 10:30.
        while (leftTime < rightTime) {
            // 对齐到下一个半小时整点
            long timeStamp = (leftTime / halfHour) * halfHour + halfHour;

            float x = (timeStamp - rangeStart) * timeBarWidth / (4 * 60 * 60 * 1000f);

            // 绘制时间
            String text = formatTimeLabel(timeStamp);
            float textHalfWidth = timeTextPaint.measureText(text) / 2.0f;

            // The label's drop below the bar is half its measured width plus timeTextOffset.
            float textY = y + textHalfWidth + timeTextOffset;
            canvas.drawCircle(dotRadius + x, y, dotRadius, dotPaint);

            canvas.drawText(text, x + dotRadius - textHalfWidth, textY, timeTextPaint);
            leftTime += halfHour;
        }

        // 绘制当前时间点
        boolean focusVisible = (rangeStart < now && now < rangeEnd);
        boolean timeFocusVisible = (rangeStart < playTime && playTime < rangeEnd);

        // Both marks are drawn only strictly inside the window; the play indicator comes second,
        // so it covers the clock dot where they overlap.
        if (focusVisible) {
            // focusDotPaint is shared by both marks, so its colour is set before each use.
            focusDotPaint.setColor(focusColor);
            float currentX = (now - rangeStart) * timeBarWidth / (4 * 60 * 60 * 1000f);
            currentX += dotRadius;
            canvas.drawCircle(currentX, y, dotRadius, focusDotPaint);
        }

        if (timeFocusVisible) {
            // hasFocus is true when this view or a descendant holds focus; otherwise the indicator
            // uses the unfocused colour.
            boolean hasFocus = hasFocus();
            if (hasFocus) {
                focusDotPaint.setColor(focusColor);
            } else {
                focusDotPaint.setColor(unfocusColor);
            }

            float timeX = (playTime - rangeStart) * timeBarWidth / (4 * 60 * 60 * 1000f);
            // Offset by the indicator radius rather than the dot radius, like the header, which is
            // also shifted right by indicatorRadius.
            timeX += indicatorRadius;

            canvas.drawCircle(timeX, y, indicatorRadius, focusDotPaint);
        }
    }

    /**
     * Draws the focused or normal header bitmap centred over the view, the day and time label, and
     * the title of the programme at playTime. The title scrolls as a marquee when the view is
     * focused, the title is too wide and no key is held; otherwise it is drawn static and
     * ellipsized if too wide.
     */
    private void drawHeader(Canvas canvas) {
        // 画头部背景
        boolean hasFocus = isFocused();
        if (hasFocus) {
            currentBitmap = focusBitmap;
        } else {
            currentBitmap = normalBitmap;
        }

        int centerX = getWidth() / 2;

        float x = centerX - bitmapWidth / 2 + indicatorRadius;
        float y = 0;
        canvas.drawBitmap(currentBitmap, x, y, bitmapPaint);

        // 画时间文本
        String label = formatDateLabel(playTime);
        // Width is measured on the day part plus a fixed 88:88 sample, so the label's position
        // does not depend on which digits the time shows.
        String measureSample = label.split("\t")[0] + "\t88:88";
        measurePaint.getTextBounds(measureSample, 0, measureSample.length(), textBounds);
        float measureTextWidth = textBounds.width();

        // The label's baseline is the sample's height plus 5 pixels from the top.
        float textY = textBounds.height() + 5;
        canvas.drawText(label, centerX - measureTextWidth / 2f - indicatorRadius, textY, timeTextPaint);

        String programName = getProgramName(playTime);
        // Falls back to the default title when no programme covers playTime, including while no
        // list is held.
        if (programName.equals("")) {
            programName = nowName;
        }

        titlePaint.getTextBounds(programName, 0, programName.length(), textBounds);
        float textHeight = textBounds.height();
        float textWidth = textBounds.width();
        String name;
        if (textWidth > textMaxWidth) {
            // Ellipsized against the bitmap width, not textMaxWidth, so the static title can be
            // wider than the marquee window.
            name = ellipsize(titlePaint, programName, bitmapWidth);
        } else {
            name = programName;
        }
        titlePaint.getTextBounds(name, 0, name.length(), textBounds);
        float currentTextHeight = textBounds.height();
        float nameX = centerX - textBounds.width() / 2.0f + indicatorRadius;
        // The title's baseline is the label's baseline plus the title's height plus 10 pixels.
        y = textY + currentTextHeight + 10;

        boolean over = textWidth > textMaxWidth;
        if (hasFocus() && over && !keyScrolling) {
            float scrollX = centerX - textMaxWidth / 2f + indicatorRadius;
            // The marquee gets the full title and its full width; the ellipsized name is not used
            // here.
            drawScrollingText(canvas, programName, textHeight, textWidth, scrollX ,y);
        } else {
            canvas.drawText(name, nameX, y, titlePaint);
            // Clearing the marquee title makes the next marquee start from offset zero.
            scrollingText = "";
        }

    }

    /**
     * Scrolls the title left one pixel per frame inside a clip window textMaxWidth wide. Once the
     * leading copy has moved more than its width minus half a window, a trailing copy enters at
     * the right edge. When the leading copy has moved past its full width, the trailing copy's
     * offset becomes the leading one. With a window of 300 and a title of 500, the second copy
     * starts once the offset passes 350 and takes over at about 501, by then near -150. The
     * closing invalidate schedules the next frame for as long as drawHeader keeps choosing this
     * path.
     */
    private void drawScrollingText(Canvas canvas, String text, float textHeight, float textWidth, float x, float y) {
        if (this.scrollingText.equals("") || !this.scrollingText.equals(text)) {
            scrollOffset = 0;
            scrollStart = -textMaxWidth;
        }
        this.scrollingText = text;

        canvas.save();
        // Clips horizontally to the window and vertically from one text height above the baseline
        // to half a text height below it.
        canvas.clipRect(x, y - textHeight, x + textMaxWidth, y + textHeight / 2f);
        if (scrollOffset > textWidth - textMaxWidth / 2) {
            // x - scrollStart with scrollStart at -textMaxWidth places this copy at the window's
            // right edge.
            canvas.drawText(text, x - scrollStart, y, titlePaint);
            scrollStart++;
        }

        if(scrollOffset > textWidth){
            scrollOffset = scrollStart;
            scrollStart = -textMaxWidth;
        }

        canvas.drawText(text, x - scrollOffset, y, titlePaint);
        scrollOffset++;
        canvas.restore();
        invalidate();
    }


    /**
     * Fills the bar strip across the full view width at titleTop.
     */
    private void drawBar(Canvas canvas) {
        barRectF.set(clipLeft, titleTop, clipRight, titleTop + barHeight);
        canvas.drawRect(barRectF, barPaint);
    }


    /**
     * Returns the name of the first programme whose half-open span from begin to end contains
     * time, or an empty string if none does or no list is held.
     */
    private String getProgramName(long time) {
        if (programs == null || programs.size() == 0) return "";
        for (EpgPrograms program : programs) {
            long beginTime = program.getBeginTime();
            long endTime = program.getEndTime();
            if (time >= beginTime && time < endTime) {
                return program.getName();
            }
        }
        return "";
    }

    /**
     * Measures growing prefixes until one reaches maxWidth minus 30 pixels, backs off one
     * character and appends "...". If no shorter prefix reaches that limit, the text is returned
     * unchanged, because the full string itself is never measured. maxWidth must exceed 30, or the
     * empty prefix already meets the limit.
     */
    private String ellipsize(Paint paint, String text, float maxWidth) {
        int len;
        float maxTextWidth = maxWidth - 30;
        for (len = 0; len < text.length(); len++) {
            paint.getTextBounds(text, 0, len, textBounds);
            if (textBounds.width() >= maxTextWidth) {
                len -= 1;
                break;
            }
        }
        return text.length() > len ? text.substring(0, len) + "..." : text;
    }

    private String formatTimeLabel(long time) {
        return formatTime(time, hourMinuteFormat);
    }

    /**
     * 返回 <今天/昨天/星期>\t<时间>，如 <今天\t11:15>
     *
     * @param time 时间戳
     * @return 星期 \t 时间
     */
    private String formatDateLabel(long time) {
        // Days are compared by month and day of month only; the year is not checked.
        Calendar today = Calendar.getInstance();
        int todayDate = today.get(Calendar.DAY_OF_MONTH);
        int todayMonth = today.get(Calendar.MONTH);

        Calendar current = Calendar.getInstance();
        tempDate.setTime(time);
        current.setTime(tempDate);

        int currentDate = current.get(Calendar.DAY_OF_MONTH);
        int currentMonth = current.get(Calendar.MONTH);
        int currentWeek = current.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from 1 for Sunday, so Sunday uses weeks[0]; the branches below may
        // replace this with today or yesterday.
        String label = weeks[currentWeek - 1];
        if (todayMonth == currentMonth && todayDate == currentDate) {
            // 如果是今天则显示 "今天"
            label = getContext().getString(ResourceIds.StringIds.global_week_today);
        } else if (todayMonth == currentMonth && todayDate - 1 == currentDate) {
            // 如果是昨天则显示 "昨天"
            label = getContext().getString(ResourceIds.StringIds.global_week_yesterday);
        } else if (todayMonth != currentMonth) {
            // Across a month boundary the day-minus-one test cannot match, so the day of month of
            // the moment 24 hours ago is compared instead: with today the 1st and a time on the
            // 31st of the previous month, the label becomes yesterday.
            Calendar calendar = Calendar.getInstance();
            long yesterday = System.currentTimeMillis() - 1000 * 60 * 60 * 24;
            tempDate.setTime(yesterday);
            calendar.setTime(tempDate);
            if (calendar.get(Calendar.DAY_OF_MONTH) == currentDate) {
                label = getContext().getString(ResourceIds.StringIds.global_week_yesterday);
            }
        }
        return label + "\t" + formatTime(time, hourMinuteFormat);
    }

    /**
     * Sets the Calendar from tempDate, so it overwrites the shared scratch date.
     */
    private String formatTime(long time, SimpleDateFormat hourMinuteFormat) {
        Calendar calendar = Calendar.getInstance();
        tempDate.setTime(time);
        calendar.setTime(tempDate);

        return hourMinuteFormat.format(calendar.getTime());
    }

    /**
     * Sets the play position, clamped to the clock, then looks up programmes for its date,
     * recentres the window and redraws; where is only logged. updateRange runs loadEpg a second
     * time for the same date.
     */
    public void setPlayTime(String where, long playTime) {
        logDebug("setPlayTime where:" + where);
        // Clamped to the current clock: no play time lies in the future.
        playTime = Math.min(playTime, System.currentTimeMillis());
        this.playTime = playTime;

        logDebug("setPlayTime playTime:" + dateTimeFormat.format(playTime));
        loadEpg();
        updateRange();
        invalidate();
    }

    /**
     * Picks the programme list for the date of playTime. It uses the in-view map first; failing
     * that, it keeps a held list if that date was the last one looked up. Otherwise, for a channel
     * other than -1, it loads from the cache manager and stores the result in the map, or requests
     * the date and clears the list.
     */
    public void loadEpg() {
        String currentDate = DateUtils.formatDate(playTime);
        Boolean isRequested = epgRequested.get(currentDate);
        List<EpgPrograms> currentProgram = epgCache.get(currentDate);
        if (currentProgram != null) {
            programs = currentProgram;
        } else {
            // The date matches the last cache-manager lookup and a list is still held, so that
            // list is kept and only logged.
            if (programs != null && lastDate != null && currentDate != null
                    && currentDate.equals(lastDate)) {
                logDebug(
                        "updateEpg playDate:" + lastDate + "\tepgDate:" + currentDate + "\t"
                                + channelId + "\n" + programs
                );
            } else {
                if (channelId != -1) {
                    // Recorded before the lookup, so a later call for the same date takes the
                    // branch above while a list is held.
                    lastDate = currentDate;
                    EpgCacheManager cacheManager = EpgCacheManager.getInstance();
                    if (cacheManager.hasCache(channelId, lastDate)) {
                        EpgData epgData = cacheManager.loadEpg(channelId, lastDate);

                        if (null != epgData) {
                            this.programs = epgData.getPrograms();
                            // Only a non-null load is stored in the map.
                            epgCache.put(currentDate, this.programs);
                        }

                    } else if (isRequested == null || !isRequested) {
                        // A date is marked as requested before the request goes out. The marks are
                        // dropped only on a channel change, so each date is requested at most once
                        // per channel. Until data arrives the list stays null and no programmes are
                        // drawn.
                        epgRequested.put(currentDate, true);
                        cacheManager.requestEpg(channelId, lastDate);
                        programs = null;
                    }
                }
            }
        }
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * A new id drops the held list, the per-date map and the request marks; nothing is loaded
     * here, so setPlayTime or loadEpg must follow. Setting the same id keeps everything.
     */
    public void setChannelId(int channelId) {
        if (this.channelId != channelId) {
            programs = null;
            epgCache.clear();
            epgRequested.clear();
        }
        this.channelId = channelId;
    }

    public void setHaveTimeShift(boolean haveTimeShift) {
        this.hasTimeShift = haveTimeShift;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public long getPlayTime() {
        return playTime;
    }

    public int getDay() {
        return dayOffset;
    }

    /**
     * The argument is a day count with 1 meaning today, stored as an offset from today; it moves
     * the left seek bound but not playTime.
     */
    public void setDay(int dayOfWeek) {
        this.dayOffset = dayOfWeek - 1;
        updateRange();
        invalidate();
    }

    public String[] getWeeks() {
        return weeks;
    }

    public void setWeeks(String[] weeks) {
        this.weeks = weeks;
    }

    /**
     * onPlayTimeChanged fires once per effective key step, onRangeChanged on every window
     * recompute, and onSeekFinished when the pending seek is reported after key release or
     * postSeekDone.
     */
    public interface OnTimeUpdateListener {
        void onPlayTimeChanged(long time);
        void onSeekFinished(long time);
        void onRangeChanged(long start, long end);
    }

    public OnTimeUpdateListener getOnTimeUpdateListener() {
        return onTimeUpdateListener;
    }

    public void setOnTimeUpdateListener(OnTimeUpdateListener onTimeUpdateListener) {
        this.onTimeUpdateListener = onTimeUpdateListener;
    }

    /**
     * Logs at error level; concatenating with an empty string keeps a null message printable.
     */
    private void logDebug(String log) {
        Log.e("TimeShiftLineView", "" + log);
    }
}
