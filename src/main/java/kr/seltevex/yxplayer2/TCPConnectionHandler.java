/*
 * Runs one client socket with a reader and a writer thread. The constructor starts the reader,
 * which opens the streams, starts the writer and reports the open to the listener, then reads
 * frames of five ASCII length digits plus body until a read fails. Outgoing arrays enter
 * writeQueue through queueMessageForSending, and the writer sends them in order with the same
 * prefix. close() sets aborting, wakes the writer and closes streams and socket; a failed read
 * also tells the listener and removes the handler from its TCPServer.
 */
package kr.seltevex.yxplayer2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

class TCPConnectionHandler implements Runnable
{ 
	private final Socket socketConnection;
	
    private final TCPServer parent;
    
    /**
     * Pending outgoing messages; its monitor also carries the wait/notify between senders, the
     * writer and close().
     */
    private final Vector writeQueue =new Vector();

    /**
     * Read without locks by both threads; once true, neither loop starts another pass.
     */
    private volatile boolean aborting =false;
    
    private final TCPConnectionHandlerListener listener;
    
    private OutputStream out =null;
    
    private InputStream in =null;

	private static final int LENGTH_MAX_DIGITS =5;
	
	/**
	 * Outgoing limit checked in queueMessageForSending; the reader accepts any five-digit length
	 * up to 99999.
	 */
	private static final int MAX_MESSAGE_LENGTH =65531;
	  
	private static final byte ZERO =48; 

    TCPConnectionHandler(TCPServer parent,Socket streamConnection,
	            TCPConnectionHandlerListener listener)
    {
        this.parent =parent;
        this.socketConnection =streamConnection;
        this.listener =listener;  
        Thread readThread =new Thread(this);
        readThread.start();    
    }
    
    void close()
    {
    	// Only the first call does the work; later calls find aborting set and return.
    	if(!aborting) 
        { 
    		synchronized(this)
    		{ 
    			aborting=true;
    		}
    		synchronized(writeQueue)
            {
            	// Wakes a writer waiting on an empty queue so it sees aborting and exits.
            	writeQueue.notify();
            }
    	    if(out !=null) 
            { 
    	       try 
               { 
    	          out.close(); 
    	          synchronized(this) 
                  { 
    	        	 out =null; 
    	          }
    	       } 
               catch(Exception ignore) {}
	        }
    	    if(in !=null) 
            { 
    	      try 
              { 
    		    in.close(); 
    		    synchronized(this) 
                {
    		      in =null; 
    		    }
    	      } 
              catch(Exception ignore) {}
    	    }
            try 
            { 
    	       socketConnection.close(); 
    	    } 
            catch(Exception ignore) {}
        }
    }
    
    @Override
    public void run()
    {
        String socketAddress ="";

        int socketPort =0;

        try
        {
            socketAddress =socketConnection.getInetAddress().getHostAddress();
            socketPort =socketConnection.getPort();
            out =socketConnection.getOutputStream();
            in =socketConnection.getInputStream();
	        startWriteQueue();
            listener.handleConnectionOpen(this,socketAddress,socketPort);
        }
        catch(IOException e)
        {
	        close();
	        listener.handleConnectionOpenError(this,socketAddress,socketPort);
            return;
        }

        while(!aborting)
        {
            try
            {
                // each message is prefixed by its length as five ASCII digits
                byte[] lengthBytes =new byte[LENGTH_MAX_DIGITS];

                readFully(in,lengthBytes);

                for(int i=0; i <LENGTH_MAX_DIGITS; i++)
                {
                    // Any byte outside '0'..'9' ends the connection through the catch below.
                    if(lengthBytes[i] <ZERO || lengthBytes[i] >ZERO +9)
                    {
                        throw new IOException("Invalid message length");
                    }
                }

                int length =readLength(lengthBytes);

                byte[] contentBytes =new byte[length];

                // A length of 00000 reads nothing and delivers an empty array.
                readFully(in,contentBytes);

                if(listener !=null)
                {
		            listener.handleConnectionMessage(this,socketAddress,
		                    socketPort,contentBytes);
		        }
            }
            catch(IOException e)
            {	        
                close();
	        
    	        listener.handleConnectionClose(this,socketAddress,socketPort);
    	        
    	        parent.handleClose(this);

                break;
            }
        }
    }

    void queueMessageForSending(byte[] bytes)
    {
        if(bytes.length >MAX_MESSAGE_LENGTH)
        {
            throw new IllegalArgumentException("Message too long: limit " +
		            "is " +MAX_MESSAGE_LENGTH +" bytes");
	    }
	    
	    synchronized(writeQueue)
        {
	        writeQueue.addElement(bytes);
	        writeQueue.notify();
	    }
    }
    
    private void sendMessage(byte[] bytes) throws IOException
    { 
        byte[] buf =new byte[LENGTH_MAX_DIGITS +bytes.length];
        
        writeLength(bytes.length,buf);
        
        // Prefix and body go out in one write, e.g. a 12-byte message is sent as 00012 followed by
        // the 12 bytes.
        System.arraycopy(bytes,0,buf,LENGTH_MAX_DIGITS,bytes.length);
        
        // close() may have let go of the stream already
        OutputStream o =out;
        if(o ==null) throw new IOException("Connection closed");

        o.write(buf);        
        
        o.flush();
    }

    private void startWriteQueue()
    {
        Runnable writeRunnable =new Runnable()
        {
            @Override
            public void run()
            {
                while(!aborting)
                {
                    if(!writeQueue.isEmpty())
                    {
	                    // The head is removed only after a successful send; on failure it stays
	                    // queued and close() ends the loop.
	                    byte[] bytes =(byte[]) writeQueue.elementAt(0);
                        
                        try
                        { 
                            sendMessage(bytes);
                            writeQueue.removeElement(bytes);
                        }
                        catch(IOException e)
                        {
                            close();
                        }
	                }
                    
                    // Emptiness is checked again under the lock, so a message queued after the
                    // send is not missed by waiting.
                    synchronized(writeQueue)
                    {
                        if(writeQueue.size()==0)
                        {
                            try
                            {
                                writeQueue.wait();
                            }
                            catch(InterruptedException e)
                            {
                            }
                        }
                    }
	            }
            }
        };
        
        Thread writeThread =new Thread(writeRunnable);
        
        writeThread.start();
    }
    
    /**
     * Loops because a read may return fewer bytes than asked; end of stream before the array is
     * full raises IOException.
     */
    private static void readFully(InputStream in,byte[] bytes) throws IOException
    {
        int bytesRead;
        int index =0;
        
        while(index <bytes.length)
        {
            bytesRead =in.read(bytes,index,bytes.length -index);
            
            if(bytesRead ==-1) throw new IOException("Input stream closed");
            
            index +=bytesRead;
        }
    }
        
    /**
     * Builds the value digit by digit, e.g. 0,1,2,3,4 gives 1234; run() has already checked every
     * byte is a digit.
     */
    private static int readLength(byte[] lengthBytes)
    {
        int result =0;
        
        for(int i=0; i <LENGTH_MAX_DIGITS; i++)
        {
            result *=10; 
            
            result +=lengthBytes[i] -ZERO;
        }
        
        return result;
    }
        
    /**
     * Writes from the last digit back, zero-padded: 1234 becomes 01234; digits past five would be
     * dropped, which the send limit prevents.
     */
    private static void writeLength(int length,byte[] buf)
    {
        for(int i=LENGTH_MAX_DIGITS -1; i >=0; i--)
        { 
            buf[i] =(byte) ((length %10) +ZERO);
           
            length /=10;
        }
    }
}
