/*
 * Holds pending requests in a Vector as a synchronized queue, shared through the single instance
 * that getInstance creates on first use. enqueue wakes one waiting thread, and dequeue blocks
 * until an element exists. Requests marked print-immediate go to the front, and all others go to
 * the back.
 */
package com.sewoo.jpos.request;

import java.util.Vector;

public class RequestQueue
{
    private final static int bufSize = 512;
    private Vector queue = new Vector();

    private static RequestQueue rq = null;
    public static RequestQueue getInstance(){
    	if(rq == null){
    		rq = new RequestQueue();
    	}
    	return rq;
    }

    public RequestQueue()
    {

    }

    public synchronized RequestData dequeue()
        throws java.lang.InterruptedException
    {
        // The loop checks again after each wakeup, so dequeue never removes from an empty queue.
        while(queue.isEmpty())
            wait();

        RequestData queueData = (RequestData)queue.firstElement();
        queue.removeElementAt(0);
        return queueData;
    }

    public synchronized void enqueue(RequestData data)
    {
    	if(data.isPrintImmediate()){
    		queue.insertElementAt(data, 0);
    	}else{
    		queue.addElement(data);
    	}
        this.notify();
    }
    
    public synchronized void clearQueue()
    {
    	queue.removeAllElements();
    }

    public synchronized boolean isEmpty()
    {
        return queue.isEmpty();
    }
    public void addRequest(byte[] req){
    	addRequest(req, true);
    }
    
    /**
     * Wraps the bytes as a request that is not print-immediate, so it is added at the back.
     */
    public void addRequest(byte[] req, boolean isClear){
    	enqueue(new RequestData(req, false));
    }
}
