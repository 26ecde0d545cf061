package kr.seltevex.yxplayer2;

public interface TCPConnectionHandlerListener {
  
  /**
   * @param handler the connection
   * @param address the remote address
   * @param port the port
   * @param message the message received on the connection
   */     
  void handleConnectionMessage(TCPConnectionHandler handler,String address,int port,byte[] message); 

  /**
   * @param handler the connection.
   * @param address the remote address
   * @param port remote port
   */     
  void handleConnectionOpen(TCPConnectionHandler handler,String address,int port); 
  
  
  /**
   * @param handler the connection
   * @param address the remote address
   * @param port the port
   */     
  void handleConnectionOpenError(TCPConnectionHandler handler,String address,int port); 
    
    
  /**
   * @param handler the connection
   * @param address the remote address
   * @param port the port
   */     
  void handleConnectionClose(TCPConnectionHandler handler,String address,int port); 
   
  
  /**
   * @param message the error message
   */     
  void handleError(String message); 

 
}
