package de.lorletor.jnetload.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;

/**<p>Aufgabe dieses Beans ist die Verbindung zum Server herzustellen
 * und dessen Daten zu empfangen.</p>
 * <p>Das TCPConnection-Bean nimmt Kontakt zum Server auf, empfaengt dessen Werte
 * und leitet empfangene Strings an den gesetzten Client weiter.</p>
 */
public class TCPConnection implements Runnable{
  
  private String serverName;
  private int serverPort;
  private ObjectInputStream ois;
  private boolean connected;
  private Client client;

  /**Der Konstruktor generiert eine neue Instanz dieses Beans. 
   * @param serverAddress Name, IP des Servers.
   * @param serverPort    Portnummer des Servers.
   */
  public TCPConnection(String serverAddress, int serverPort){
    serverName = serverAddress;
    this.serverPort = serverPort;
  }

  /**Diese Methode nimmt die Verbindung zum durch serverName und serverPort festgelegten
   * Server auf.
   * @throws IOException  tritt auf, wenn die Verbindung nicht aufgebaut werden kann.
   */
  public void connect() throws IOException{
    Socket s = new Socket(serverName,serverPort);
    // Creating the stream reads the serialization header, so this blocks until the server sends
    // it.
    try{
      ois = new ObjectInputStream(s.getInputStream()){
        // Only java.lang.String may be deserialized; any other class makes readObject throw
        // ClassNotFoundException.
        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException{
          if(!String.class.getName().equals(desc.getName())){
            throw new ClassNotFoundException(desc.getName());
          }
          return super.resolveClass(desc);
        }
      };
    }catch(IOException e){
      // No reader thread takes the socket over, so it is closed here.
      s.close();
      throw e;
    }
    // Set before the thread starts so the read loop runs at once. Each connect starts a further
    // reader thread.
    connected = true;
    new Thread(this).start();
  }
  
  /**@see connect()
   * @throws IOException  tritt auf, wenn die Verbindung nicht geschlossen werden kann.
   */
  public void disconnect() throws IOException{
    // Cleared first so the reader loop ends when close makes the blocked read fail.
    connected = false;
    if(ois!=null)
      ois.close();
  }
  
  /**Trennt die Verbindung und stellt sie mit den aktuellen Parametern
   * neu her.
   * @throws IOException tritt auf wenn die Verbindung nicht getrennt/gesetzt werden
   * kann.
   */
  public void reconnect() throws IOException{
      disconnect();
      connect();
  }

/**In dieser Methode wird der Inputstream gelesen, solange die Verbindung
   * besteht. Die empfangenen Daten werden dann verarbeitet.
   */
  public void run(){
    // The thread keeps the stream it was started for; reconnect puts a new one into the field.
    ObjectInputStream in = ois;
    try{
      while(connected){
        try{
          Object input = in.readObject();
          handleInput(input);
        }catch(ClassNotFoundException e){
          e.printStackTrace();
        }
      }
    }catch(IOException e){
      // Verbindung beendet
    }finally{
      try{
        // Runs whenever the loop ends; closing an already closed stream again has no effect.
        in.close();
      }catch(IOException ee){
        System.err.println("TCPConnection: Kann ois nicht schließen.");
        ee.printStackTrace();
      }
    }
  }
  
  /**Diese Methode leitet ein empfangenes String-Objekt an den Client weiter.
   * @param input  Objekt, das der Server sendet.
   */
  private synchronized void handleInput(Object input){
    // client must be set before data arrives; other object types are ignored.
    if(input instanceof String){
      client.setValue((String)input);
    }
  }

  /**Returns the value of the property serverName.
   *@return the value of the property serverName.
   */
  public String getServerName(){
    return serverName;
  }

  /**Sets the value of the property serverName.
   *@param serverAddress new value of the property serverName.
   */
  public void setServerName(String serverAddress){
    serverName = serverAddress;
  }

  /**Returns the value of the property serverPort.
   *@return the value of the property serverPort.
   */
  public int getServerPort(){
    return serverPort;
  }

  /**Sets the value of the property serverPort.
   *@param serverPort new value of the property serverPort.
   */
  public void setServerPort(int serverPort){
    this.serverPort = serverPort;
  }
  
  /**Mit dem Setzen des client-Werts legt man fest, welche Komponente den packetstring weiterverarbeitet.
   *@param client
   */
  public void setClient(Client client){
    this.client = client;
  }
  
}
