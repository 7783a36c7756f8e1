/*
 * Report with no fields of its own, labelled url_parser_report through ReportBase.
 */
package com.gartera.bean.report;

public class ReportParserUrl extends ReportBase {

    public ReportParserUrl() {
        super("url_parser_report");
    }
}
