/*
 * Runner subclass of c_2 whose overrides do no work: c() always returns false and a(Context)
 * ignores its argument. Its static initializer registers a pair of encoded strings with HeaderUtil
 * when the class loads.
 */
package app.security;

import android.content.Context;

import com.aheaditec.talsec_security.security.runner.c_2;
import com.aheaditec.talsec_security.security.runner.e_2;

import util.HeaderUtil;

public final class NoopRunner extends c_2 {
    static {
        HeaderUtil.register("4FBE210F674D1B", "41A147277A96843EA7D27762EE63F7D188F3F4DE98BFC5DD34FB1C300F317AC3AA5A3CB86973");
    }

    /**
     * Only forwards the owner to the c_2 constructor; this class adds no state.
     */
    public NoopRunner(e_2 owner) {
        super(owner);
    }

    @Override // com.aheaditec.talsec_security.security.runner.c_2
    public final boolean c() {
        return false;
    }

    @Override // com.aheaditec.talsec_security.security.runner.c_2
    public final void a(Context context) {
    }
}
