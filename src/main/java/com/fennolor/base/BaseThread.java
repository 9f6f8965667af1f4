/*
 * Thread base class that keeps volatile stop and pause flags and a Handler for subclasses.
 * Continue clears pause and wakes one thread waiting on this object's monitor.
 */
package com.fennolor.base;

import android.os.Handler;

public class BaseThread extends Thread{
	
    protected volatile boolean stop = false;                 //停止标志
    protected volatile boolean pause = false;                //暂停标志
    protected Handler mHandler;
    
    public BaseThread(){}
    
    public void Stop()
    {
        stop = true;
        
    }
    
    public void Pause()
    {
        pause = true;
    }
    
    public synchronized void Continue()
    {
        pause = false;
        notify();
    }

	public void setHandler(Handler _handler) {
		mHandler = _handler;
	}

}
