/*
 * Preroll report passed the label preroll_report through ReportBase. It holds long timing values
 * (prepare, parse, open, load, close), int progress and rate, and four buffer, decode and render
 * values. canReport gates it on decode and render or buffer progress.
 */
package com.gartera.bean.report;

public class ReportPreroll extends ReportBase {

    private long prepare_time;
    private long parse_time;
    private long open_time;
    private long load_time;

    private int progress;
    private int rate;
    private long close_time;


    /**
     * These four start at 0, and canReport reads 0 as not happened, so any of them that no setter
     * has touched counts as absent.
     */
    private long buffer_start = 0;
    private long buffer_end = 0;
    private long decode_size = 0;
    private long render_start = 0;

    public ReportPreroll() {
        super("preroll_report");
    }

    public long getPrepare_time() {
        return prepare_time;
    }

    public void setPrepare_time(long prepare_time) {
        this.prepare_time = prepare_time;
    }

    public long getParse_time() {
        return parse_time;
    }

    public void setParse_time(long parse_time) {
        this.parse_time = parse_time;
    }

    public long getOpen_time() {
        return open_time;
    }

    public void setOpen_time(long open_time) {
        this.open_time = open_time;
    }

    public long getLoad_time() {
        return load_time;
    }

    public void setLoad_time(long load_time) {
        this.load_time = load_time;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public long getClose_time() {
        return close_time;
    }

    public void setClose_time(long close_time) {
        this.close_time = close_time;
    }

    public long getBuffer_start() {
        return buffer_start;
    }

    public void setBuffer_start(long buffer_start) {
        this.buffer_start = buffer_start;
    }

    public long getBuffer_end() {
        return buffer_end;
    }

    public void setBuffer_end(long buffer_end) {
        this.buffer_end = buffer_end;
    }

    public long getDecode_size() {
        return decode_size;
    }

    public void setDecode_size(long decode_size) {
        this.decode_size = decode_size;
    }

    public long getRender_start() {
        return render_start;
    }

    public void setRender_start(long render_start) {
        this.render_start = render_start;
    }

    /**
     * Requires a positive decode size and either a positive render start or a positive buffer end.
     * For example, decode_size 500 with render_start 0 and buffer_end 30 gives true. decode_size 0
     * gives false whatever the other values are.
     */
    public boolean canReport() {
        return decode_size > 0 && (render_start > 0 || buffer_end > 0);
    }
}
