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
	
	private native boolean nativeSetup(String jsonCfg);
	private native boolean nativeAddHost(String ip, int port, int eflag);
}
