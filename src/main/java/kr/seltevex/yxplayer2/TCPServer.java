/*
 * Listens on loopback port 4443 and hands each accepted socket to a new TCPConnectionHandler,
 * which starts its own threads. The constructor starts the accept thread running run(); handlers
 * stay in connectionHandlers until they report back through handleClose. close() sets aborting,
 * closes the listening socket and then closes every handler still listed.
 */
package kr.seltevex.yxplayer2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

class TCPServer implements Runnable
{
    private ServerSocket serverSocketConnection;
    
    private final Thread acceptThread;
    
    private final TCPConnectionHandlerListener listener;
  
    
    private final Vector connectionHandlers =new Vector();
    
    private final String url;

    public static final String SERVERIP = "127.0.0.1";
    public static final int SERVERPORT = 4443;
    private final boolean useNagle =false;
    
    private volatile boolean aborting =false;

    TCPServer(String url,TCPConnectionHandlerListener listener)
    {
        this.listener =listener;    
        this.url =url;

        this.serverSocketConnection =null; 
        acceptThread =new Thread(this);

        acceptThread.start();
    }

    void close()
    {
        synchronized(this)
        {
            aborting =true;
        }

        if(serverSocketConnection !=null)
        {
            try
            {
                // Closing the socket makes a blocked accept() throw, so the loop reports it
                // through handleError and then stops because aborting is set.
                serverSocketConnection.close();

                synchronized(this)
                {
                    serverSocketConnection =null;
                }
            }
            catch(IOException e)
            {
            }
        }

        for(int i=0; i < connectionHandlers.size(); i++)
        {
            TCPConnectionHandler handler =
		(TCPConnectionHandler) connectionHandlers.elementAt(i);

            handler.close();
        }
    }

    void handleClose(TCPConnectionHandler handler)
    {
        // Called from a handler's reader thread when its connection ends.
        connectionHandlers.removeElement(handler);
    }

    @Override
    public void run()
    { 
   	try{
		// bound to loopback only; a close() that came first leaves no socket behind
		synchronized(this)
		{
			if(!aborting) serverSocketConnection = new ServerSocket(SERVERPORT, 50, InetAddress.getByName(SERVERIP)); 
		}
    } 
    catch (Exception e)
    {
	 	listener.handleError("Error while starting TCPServer: " +
		            e.getMessage());
	    return;
    } 

    while(!aborting)
    {
		try
		{
	        // An accept failure is reported and the loop tries again until close() sets aborting.
	        Socket socketConnection =serverSocketConnection.accept(); 
	
		    TCPConnectionHandler handler =
		            new TCPConnectionHandler(this,socketConnection,
		            listener);
		    
		    connectionHandlers.addElement(handler);
		}
		catch(IOException e)
		{
		    listener.handleError("IOException occurred during accept and open: " +
		            e.getMessage());
		} 
    }
	 
    } 
   
}
