/* Stand-in for the Migu billing SDK's native library libmegjb.so, which
 * com.solnebex.seh.MainApplication loads with System.loadLibrary("megjb").
 * The real library is not served by any registry; this one only lets the load succeed. */
int megjb_loaded = 1;
