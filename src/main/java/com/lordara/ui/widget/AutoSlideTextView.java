/*
 * Shows one text at a time from a list in a single TextView, rendered as HTML, sliding each text
 * in and out with translate animations and cycling through the list. The cycle is a loop of
 * callbacks: a draw with pendingStart set starts the entrance, the entrance's end schedules a
 * Timer for the show time, the timer posts the exit back to the UI thread, and the exit's end sets
 * the next text and pendingStart again. stopped is checked before scheduling, starting and
 * following an exit, and stopSlide also cancels the timer, so stopping breaks the loop at its next
 * step.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zalnotix.tvlayout.TvLinearLayout;
import com.lordara.ui.UiResource;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 支持多文本自动轮播的文字显示控件，可上下或左右轮换展示多行文本信息。支持富文本格式。
 */
public class AutoSlideTextView extends TvLinearLayout {
    /** 文字尺寸 */
    private int textWidth, textHeight;

    /** 文本列表 */
    private Vector<String> texts;

    private String tag = "AutoSlideTextView";
    /** 垂直与水平滚动 */
    public enum Mode { VERTICAL, HORIZONTAL }

    private int animDuration = 1000;    // 动画持续时长，按毫秒算
    private int showDuration = animDuration * 2;   // 展示时长，按毫秒算
    private int currentIndex = -1;  // 当前展示到的文本的索引
    /**
     * Picks the axis in createAnimation: VERTICAL slides in from below and out at the top,
     * HORIZONTAL slides in from the left and out to the right.
     */
    private Mode mode = Mode.VERTICAL;

    public enum SlideState { IN, OUT }

    /**
     * Which animation ran last. Starting as OUT lets the first draw begin an entrance;
     * onAnimationEnd branches on it to schedule an exit or move on to the next text.
     */
    private SlideState slideState = SlideState.OUT;

    private boolean repeat = true; // 是否重复
    /**
     * Stays true until startSlide finds texts; scheduleExit, the timer's posted runnable and
     * onSlideOutEnd all do nothing while it is set.
     */
    private boolean stopped = true;
    private int accelerateFactor = 2;
    /**
     * Requests one entrance animation; onDraw clears it when it starts that animation, so each set
     * gives a single slide-in.
     */
    private boolean pendingStart = true;

    private  Timer timer;


    private TextView textView;
    private boolean animating;    // 当期是否正在运行入场/退场切换动画
    private boolean delayReplace; // 当前是否有延迟的替换请求

    private SlideListener listener;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
            Log.d(tag, "onAnimationStart");
            if (listener != null) {
                // On a first draw before any text is set, the index passed here is still -1.
                listener.onAnimationStart(slideState, currentIndex);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            Log.d(tag, "onAnimationRepeat");
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
            Log.d(tag, "onAnimationEnd");
            Log.d(tag, "--------->>>>>>>>  isDelayReplaceList = " + delayReplace);
            // The texts were replaced mid-animation: the pending cycle is dropped and the first
            // new text is shown in place.
            if (delayReplace) {
                delayReplace = false;
                stopSlide();
                showNextText();
            }else {
                if(listener != null) listener.onAnimationEnd(slideState, currentIndex);

                if(slideState == SlideState.IN) {//如果当前是进入动画结束则安排退场
                    scheduleExit();
                }else if(slideState == SlideState.OUT) {//如果当前是退出动画结束则切换到下一条文本
                    onSlideOutEnd();
                }
            }
        }
    };

    public AutoSlideTextView(Context context) {
        this(context, null);
    }

    public AutoSlideTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSlideTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }


    private void initTextView() {
        textView = new TextView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setGravity(Gravity.CENTER);
        textView.setText("");
        textView.setLayoutParams(params);
        addView(textView);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        initTextView();
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, 
        		UiResource.Styleable.AutoSlideTextView, defStyle, 0);
        int duration = a.getInteger(UiResource.Styleable.AutoSlideTextView_asDuration, 2);
        boolean repeat = a.getBoolean(UiResource.Styleable.AutoSlideTextView_asRepeat, true);
        int mode = a.getInteger(UiResource.Styleable.AutoSlideTextView_asMode, 0);

        setDuration(duration);
        setRepeat(repeat);
        if(mode == 0) setMode(Mode.VERTICAL);
        else setMode(Mode.HORIZONTAL);
        a.recycle();

        // onDraw starts the entrance animations, so this layout must not skip its own drawing.
        setWillNotDraw(false);
    }

    public void setDuration(int seconds) {
        this.showDuration = seconds*1000;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setAutoSlideTextViewListener(SlideListener listener) { this.listener = listener; }

    /**
     * 设置轮播文本（可含富文本）。While a slide animation runs, the replace waits for its end;
     * otherwise the first new text shows at once and the slides start.
     */
    public void setTexts(List<String> texts) {
        // The caller's list is copied, so later changes to it do not affect the rotation; null
        // becomes an empty list.
        this.texts = new Vector<>();
        if (texts != null) this.texts.addAll(texts);
        currentIndex = -1;
        if (animating) {
            delayReplace = true;
        } else {
            // Cancels any pending exit; with an empty list the view is then cleared and stays
            // stopped.
            stopSlide();
            showNextText();
        }
    }
    
    /**
     * 视图开始渲染出来的时候，再开始动画
     */
    @Override
    protected void onDraw(Canvas canvas) { 
    	super.onDraw(canvas);
    	
        // Read on every draw so slide distances follow the current size; before the first draw
        // both are 0.
        textWidth = textView.getWidth();
        textHeight = textView.getHeight();

        // An entrance starts only on the first draw or after an exit; switching to IN here makes
        // the entrance's end schedule the exit.
        if (pendingStart && slideState == SlideState.OUT) {
            slideState = SlideState.IN;
            pendingStart = false;
            textView.startAnimation(createAnimation(mode, textView, slideState));
            Log.d(tag, "AutoSilde.onDraw.doIng()");
        } 
    }

    public void setAccelerateInterpolator(int factor) {
        this.accelerateFactor = factor;
    }

    public TextView getAutoSlideTextVeiw() { return textView; }

    public void stopSlide() {
        // Set before cancelling, so an exit runnable the timer has already posted skips its
        // animation.
        stopped = true;
        if(timer != null) {
            timer.cancel();//取消掉定时器
            timer = null;
        }
        Log.d(tag, "stopSlide and timer.cancel()!");
    }

    /**
     * Only acts when stopped. With no texts it stays stopped, so no slide reaches an empty list.
     * The 16 ms delay is roughly one frame.
     */
    public void startSlide() {
        if(stopped) {
            stopped = texts == null || texts.isEmpty();
            if(texts != null && !texts.isEmpty()) {
                postDelayed(new Runnable() {

                    public void run() {
                        Log.d(tag, "startSlide");
                        scheduleExit();
                    }
                }, 16);// one frame time
            }
        }
    }


    /**
     * 退场动画结束后，切换到下一条文本；不重复时播完最后一条即停止
     */
    private void onSlideOutEnd() {
        if(stopped) return;
        // With repeat off, the round ends after the last text's exit: with three texts, once index
        // 2 slides out, index 0 is set back in place and the view stops.
        if(!repeat && currentIndex == texts.size()-1) {
            currentIndex = -1;
            String text = texts.get(getNextDataIndex());
            textView.setText(Html.fromHtml(text));  // 让隐藏在第一行的文本还原到原始可见位置
            if(listener != null) {
                listener.onRoundFinished();
            }
            stopSlide();
            Log.d(tag, "轮训结束!");
        }else {
            // requestLayout below leads to a new draw, where onDraw sees this flag and slides the
            // text in.
            pendingStart = true;
            int dataIndex = getNextDataIndex();
            String text = texts.get(dataIndex);
            if(listener != null) listener.onTextChanged(textView, dataIndex);
            textView.setText(Html.fromHtml(text));
            requestLayout();
        }
    }
    
    private void showNextText() {
        if(texts.isEmpty()) { 
            textView.setText("");
        }else {
            // Cleared so onDraw does not slide this text in: it appears at once and only its exit
            // is animated.
            pendingStart = false;
            int dataIndex = getNextDataIndex();
            String text = texts.get(dataIndex);
            if(listener != null) listener.onTextChanged(textView, dataIndex);
            textView.setText(Html.fromHtml(text));
            startSlide();
        }
    }

    /**
     * 入场后按展示时长安排退场动画
     */
    private void scheduleExit() {
        if(stopped) return;
        int duration = -1;
        double d = showDuration/1000;
        int lineCount = textView.getLineCount();
        // With no listener, duration stays -1, so the default below applies.
        if(listener != null) duration = listener.computeDelay((int)d, lineCount, textView);
        // Default: show seconds times 1.5 per extra line, rounded with Math.rint (halves go to the
        // even number), then converted to milliseconds. With d = 2 and three lines, 2 × 2.25 = 4.5
        // rounds to 4, giving 4000 ms; two lines give 3000 ms; zero or one line gives 2000 ms.
        if(duration < 1000)
            if(lineCount > 1)
                duration = (int)Math.rint(d * Math.pow(1.5d, lineCount-1))*1000;
            else 
                duration = (int)Math.rint(d)*1000;
        if(timer == null) timer = new Timer();
        timer.schedule(getTimerTask(), duration);
        Log.d(tag, duration/1000 + "s 后退出!");
    }

    private TimerTask getTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's thread, so the exit animation is posted to the UI
                // thread; stopped is checked again there because stopSlide may run in between.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if(!stopped) {
                            slideState = SlideState.OUT;
                            textView.startAnimation(createAnimation(mode, textView, slideState));
                        }
                    }
                });
            }
        };
    }

    private int getNextDataIndex() {
        // Wraps after the last text: with three texts and currentIndex 2, it resets to -1 and
        // returns 0.
        if(currentIndex == texts.size()-1) currentIndex = -1;
        return ++currentIndex;
    }




    private TranslateAnimation createAnimation(Mode mode, View view, SlideState state) {
        AccelerateInterpolator interpolator = new AccelerateInterpolator(accelerateFactor);
        TranslateAnimation animation;
        // Distances are the TextView size seen in the last onDraw; entrances end at offset 0 and
        // exits start there, so the text rests in place between them.
        if(Mode.HORIZONTAL == mode) {
            if(SlideState.IN == state) {
                animation = new TranslateAnimation(-textWidth, 0, 0, 0);
            }else {
                animation = new TranslateAnimation(0, textWidth, 0, 0);
            }
        }else {
            if(SlideState.IN == state) {
                animation = new TranslateAnimation(0, 0, textHeight, 0);
            }else {
                animation = new TranslateAnimation(0, 0, 0, -textHeight);
            }
        }

        animation.setInterpolator(interpolator);
        animation.setDuration(animDuration);
        animation.setAnimationListener(animationListener);
        return animation;
    }
/**
 * 文本滚动时修改文本内容或样式的监听器
 */
public  interface SlideListener {
    /**
     * 入场及退场动画开始播放时触发
     * 
     * @param state 入场或退场
     * @param textIndex
     */
    void onAnimationStart(SlideState state, int textIndex);

    /**
     * 入场及退场动画播放完毕时触发
     * 
     * @param state
     * @param textIndex
     */
    void onAnimationEnd(SlideState state, int textIndex);

    /**
     * 文本内容发生变换时触发
     *
     * @param view
     * @param index 文本索引
     */
    void onTextChanged(TextView view, int index);

    /**
     * 一轮文本滚动播放完毕后（需滚完所有文本）
     */
    void onRoundFinished();

    /**
     * 动画退出的延迟时间：毫秒数，小于1000时使用默认计算
     * 
     * @param baseDuration 基准时间，按秒算
     * @param lineCount 文本行数
     * @param view
     */
    int computeDelay(int baseDuration, int lineCount, TextView view);

}
    
    /**
     * Eases in as input raised to twice the factor, with a plain square when the factor is 1. With
     * the default factor 2, input 0.5 gives 0.5^4 = 0.0625, so a slide starts slowly and finishes
     * fast.
     */
    public class AccelerateInterpolator implements Interpolator {

        private final float factor;
        private final double exponent;

        public AccelerateInterpolator(float factor) {
            this.factor = factor;
            this.exponent = 2.0f * factor;
        }

        public float getInterpolation(float input) {
            if (factor == 1.0f) {
                return input * input;
            } else {
                return (float)Math.pow(input, exponent);
            }
        }
    }
}
