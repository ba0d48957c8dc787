/*
 * Holds only a static initializer that passes two fixed strings to HeaderUtil.preload once, on
 * first use of the class.
 */
package app.security;

import util.HeaderUtil;

public final class StringTableHolder {
    static {
        HeaderUtil.preload("42AD25094E540709ED51B07D9260C73DA92A", "43373EABB5FE6DE2AF953243337069BCAB7CD9F5EE");
    }
}
