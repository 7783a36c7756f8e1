package com.gartera.bean.report;

/**
 * Each report type returns its own action code: 0x01 open, 0x02 channel, 0x03 collection, 0x04
 * close.
 */
public abstract class BaseUdpReport {

    /**
     * @return the action type of this report
     */
    public abstract int actionId();

}
