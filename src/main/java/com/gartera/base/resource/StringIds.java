/*
 * A flat set of three string resource constants, read as StringIds.global_all and so on. It holds
 * ids only, no text.
 */
package com.gartera.base.resource;

import com.gartera.base.R;

/**
 * String ids of the channel type names under the names their callers use; each equals its R
 * value.
 */
public final class StringIds {
    public static final int global_all = R.string.global_all;
    public static final int global_collection = R.string.global_collection;
    public static final int global_lock = R.string.global_lock;
}
