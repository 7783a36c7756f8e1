/*
 * A Serializable wrapper around one list of EpgPrograms. The fixed serialVersionUID keeps
 * serialized forms compatible as long as the fields stay the same.
 */
package com.gartera.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of epgList: the programmes of one channel and day.
 */
public class EpgData implements Serializable {

    private List<EpgPrograms> programs;

    public List<EpgPrograms> getPrograms() {
        return programs;
    }

    public void setPrograms(List<EpgPrograms> programs) {
        this.programs = programs;
    }

    private static final long serialVersionUID = 1L;
}
