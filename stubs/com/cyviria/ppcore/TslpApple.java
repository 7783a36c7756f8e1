// Stand-in for the native engine's TslpApple: setup is a no-op and no host joins, since the
// engine library is not available.
package com.cyviria.ppcore;

public class TslpApple extends AppleX
{
	/**
	 * Native setup runs under PPCore.mMutex, the lock shared with other native calls; its boolean
	 * result is discarded.
	 */
	public TslpApple(String jsonCfg)
	{
		synchronized(PPCore.mMutex){
			nativeSetup(jsonCfg);
		}
	}
	
	public boolean addHost(String ip, int port, int eflag)
	{
	    synchronized(PPCore.mMutex){
	    	return nativeAddHost(ip, port, eflag);
	    }
	}
	
	private boolean nativeSetup(String jsonCfg) {
		return true;
	}

	private boolean nativeAddHost(String ip, int port, int eflag) {
		return false;
	}
}
