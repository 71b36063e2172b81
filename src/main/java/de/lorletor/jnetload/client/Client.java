package de.lorletor.jnetload.client;

/**<p>Mit diesem Interface wird es dem TCPConnection-Bean ermoeglicht empfangene Daten
 * an eine verarbeitende Komponente weiterzuleiten.</p>
 * <p>Jede Klasse, die empfangene Daten verarbeiten soll, muss dieses Interface implementieren.</p>
 */
public interface Client{
  
  /**Uebergibt einen vom Server empfangenen String.
   *@param s Uebertragungsstring.
   */
  public void setValue(String s);
  
}
