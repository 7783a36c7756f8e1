/*
 * One-field Serializable carrier for a download's peer-side file id. The id may stay null.
 */
package com.zalnotix.p2p;

import java.io.Serializable;

/**
 * P2P side of a download: the id of the file among the peers. Without it a download is named
 * after its url.
 */
public class P2PParams implements Serializable {

    public String fileId;
}
