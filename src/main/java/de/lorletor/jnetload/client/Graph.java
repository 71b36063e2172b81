package de.lorletor.jnetload.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**<p>Diese Klasse repräsentiert ein Graph-Bean zum zeichnen eines Balken- oder Liniendiagramms.
 * Dieses Bean kann für verschiedene Diagramm-Größen und -Maßstäbe verwendet werden.</p>
 * <p>Dem Graph-Bean werden mit der addValue-Methode Werte hinzugefuegt, die in einem
 * CircArray gespeichert werden. Das CircArray speichert eine bestimmte Anzahl an Werten.</p>
 */
public class Graph extends Component implements Serializable{

  private int cacheSize;

  private Color bgColorOnline;
  private Color bgColorOffline;
  private Color colorUp;
  private Color colorDown;

  private long maxValUp;
  private long maxValDown;
  /**
   * Holds Value objects; its capacity is cacheSize.
   */
  private CircArray values;
  /** Bestimmt, ob ein Linien oder ein Balkendiagramm gezeichnet wird.*/
  private String graphType;
  public final static String GRAPHTYPE_BAR = "Bargraph";
  public final static String GRAPHTYPE_LINE = "Linegraph";
  /** Entscheidet, ob die Werte logarithmiert dargestellt werden.
    * true = logarithmiert,false = lineare Darstellung*/
  private boolean graphLog = true;
  /** Die Anzahl der Werte, die in die Bestimmung des aktuell dargestellten eingehen.
   * Es wird also ein Mittelwert dargestellt.
   */
  private int smoothRadius;

  /**Dieser Konstruktor beschreibt ein neues Graph-Objekt. Das Graph-Bean ist in der
   * Lage, mittels der paint()-Methode ein neues Diagramm mit den uebergebenen
   * Eigenschaften darzustellen.
   */
  public Graph(int cacheSize, Color bgColorOnline, Color bgColorOffline, Color colorUp,
      Color colorDown, long maxValUp, long maxValDown, String graphType, boolean graphLog, int smoothRadius){
    this.cacheSize = cacheSize;
    this.bgColorOnline = bgColorOnline;
    this.bgColorOffline = bgColorOffline;
    this.colorUp = colorUp;
    this.colorDown = colorDown;
    this.maxValUp = maxValUp;
    this.maxValDown = maxValDown;
    this.graphType = graphType;
    this.graphLog = graphLog;
    values = new CircArray(cacheSize);
    this.smoothRadius = smoothRadius;
  }

  /**Diese Methode glaettet die gespeicherten Werte gegebenenfalls und zeichnet
   * das Diagramm ueber einen Puffer.
   */
  public synchronized void paint(Graphics g){
    // With no values nothing is drawn; the draw methods below rely on at least one entry.
    if(values.getValueCount()>0){
      //Benoetigte Variablen definieren und Werte extrahieren, um diese anzupassen
      Object[] valuesArr = values.getArray();
      long[] upArr = new long[valuesArr.length];
      long[] downArr = new long[valuesArr.length];
      boolean[] onlineArr = new boolean[valuesArr.length];
      for(int i=0; i<valuesArr.length; i++){
        Value value = (Value)valuesArr[i];
        upArr[i] = value.up;
        downArr[i] = value.down;
        onlineArr[i] = value.online;
      }
      //Glaettung vornehmen
      if(smoothRadius > 0){
        //Vorwaerts-Glaettung (1. Teil)
        for(int i=1; i<Math.min(valuesArr.length,smoothRadius+1); i++){
          double factor = 1/((double)i+1);
          // Adding 0.5 before the cast rounds non-negative results half up.
          upArr[i] = (long)((1-factor)*upArr[i-1] + factor*upArr[i] + 0.5);
          downArr[i] = (long)((1-factor)*downArr[i-1] + factor*downArr[i] + 0.5);
        }
        double factor = 1/((double)smoothRadius+1);
        // Second pass: each entry becomes the mean of itself and the next smoothRadius-1 entries,
        // fewer near the end; e.g. radius 2 on 10, 20, 30 gives 15, 25, 30. Entries after i are
        // still unchanged when they are read.
        for(int i=0; i<valuesArr.length; i++){
          long upSum = 0;
          long downSum = 0;
          int summandCounter = 0;
          for(int j=0; j<smoothRadius; j++){
            int actualIndex = i+j;
            if(actualIndex<valuesArr.length){
              upSum += upArr[actualIndex];
              downSum += downArr[actualIndex];
              summandCounter++;
            }
          }
          // summandCounter is at least 1 because j=0 always lies in range.
          upArr[i] = (long)((double)upSum/summandCounter + 0.5);
          downArr[i] = (long)((double)downSum/summandCounter + 0.5);
        }
      }
      // Drawing into an off-screen image and copying it once keeps a half-drawn graph from
      // showing.
      Dimension bufferDimension = getSize();
      Image bufferImage = createImage(bufferDimension.width,bufferDimension.height);
      Graphics bufferGraphics = bufferImage.getGraphics();
      //Zeichne Diagramm im Puffer.
      if(graphType.equals(GRAPHTYPE_BAR)){
        paintBarDiagram(upArr,downArr,onlineArr,bufferGraphics,bufferDimension);
      }else if(graphType.equals(GRAPHTYPE_LINE)){
        paintLineDiagram(upArr,downArr,onlineArr,bufferGraphics,bufferDimension);
      }else{
        System.err.println("graphType nicht korrekt");
      }
      g.drawImage(bufferImage, 0, 0, null);
      bufferGraphics.dispose();
    }
  }

private void paintBarDiagram(long[] upArr, long[] downArr, boolean[]onlineArr, Graphics g, Dimension size){

    // Each value takes two pixel columns: the up line at the even x, the down line at the odd x.
    // Values beyond width/2 are not drawn.
    for(int i=0; i < Math.min(size.width/2,onlineArr.length); i++){
      boolean online = onlineArr[i];
      if(online){
        g.setColor(bgColorOnline);
      }else{
        g.setColor(bgColorOffline);
      }
      g.fillRect(i*2,0,2,size.height);

      //Zeichne UP-Wert der Graphik
      g.setColor(colorUp);
      // Zero is skipped because the logarithmic scale has no height for it.
      if(upArr[i] > 0){
        g.drawLine(i*2,size.height,i*2,size.height-calcUpValHeight(upArr[i],size));
      }
      //Zeichne Down-Wert der Graphik
      g.setColor(colorDown);
      if(downArr[i] > 0){
        g.drawLine(i*2+1,size.height,i*2+1,size.height-calcDownValHeight(downArr[i],size));
      }
    }

}

private void paintLineDiagram(long[] upArr, long[] downArr, boolean[]onlineArr, Graphics g, Dimension size){
  //Hintergrund solange malen, wie es Werte gibt
  if(onlineArr[0])
    g.setColor(bgColorOnline);
  else
    g.setColor(bgColorOffline);
  g.fillRect(0,0,2,size.height);
  // Heights of the previous point. Each step draws a segment from column i-1 to column i, so the
  // loop starts at 1.
  int upHeightA = calcUpValHeight(upArr[0],size);
  int downHeightA = calcDownValHeight(downArr[0],size);

  for(int i=1; i < Math.min(size.width/2,onlineArr.length); i++){
    boolean online = onlineArr[i];
    if(online){
      g.setColor(bgColorOnline);
    }else{
      g.setColor(bgColorOffline);
    }  
    g.fillRect(i*2,0,2,size.height);
    int upHeightB = calcUpValHeight(upArr[i],size);
    int downHeightB = calcDownValHeight(downArr[i],size);
    //Zeichne UP-Wert der Graphik
    g.setColor(colorUp);
    g.drawLine(i*2-2, size.height-upHeightA, i*2, size.height-upHeightB);
    //Zeichne Down-Wert der Graphik
    g.setColor(colorDown);
    g.drawLine(i*2-2, size.height-downHeightA, i*2, size.height-downHeightB);
    upHeightA = upHeightB;
    downHeightA = downHeightB;
  }
}

  private int calcUpValHeight(long bytes,Dimension size){
    int returnValue = 0;
    // Values above maxValUp are clipped to the full height.
    if(bytes > maxValUp){
      returnValue = size.height;
    }else if(graphLog){
      // Example: height 100, maxValUp 1,000,000, bytes 1000 gives 100*ln(1000)/ln(1000000) = 50,
      // while linear scaling gives 100*1000/1000000 = 0. Zero keeps the height 0, as ln(0) is
      // -Infinity.
      if(bytes > 0)
        returnValue = (int)(size.height * Math.log(bytes) / Math.log(maxValUp));
    }else{
      returnValue = (int)(size.height * bytes / maxValUp);
    }
    return returnValue;
  }

  private int calcDownValHeight(long bytes,Dimension size){
    int returnValue = 0;
    if(bytes >= maxValDown){
      returnValue = size.height;
    }else if(graphLog){
      if(bytes > 0)
        returnValue = (int)(size.height * Math.log(bytes) / Math.log(maxValDown));
    }else{
      returnValue = (int)(size.height * bytes / maxValDown);
    }
    return returnValue;
  }

  /**Mit dieser Methode kann ein neuer Wert hinzugefuegt werden.<br>
   * Achtung: Die Werte werden selbst nicht skaliert!
   */
  public synchronized void addValue(long up, long down, boolean online, boolean updateGraphics){
    // Values are stored as passed; scaling happens only when painting.
    values.addValue(new Value(up,down,online));
    // Passing false lets a caller add several values and repaint once; repaint only schedules a
    // paint.
    if(updateGraphics){
      repaint();
    }
  }

  /**Returns the value of the property backgroundColorOffline.
   *@return the value of the property backgroundColorOffline.
   */
  public Color getBgColorOffline(){
    return bgColorOffline;
  }

  /**Returns the value of the property cacheSize.
   *@return the value of the property cacheSize.
   */
  public int getCacheSize(){
    return cacheSize;
  }

  /**Returns the value of the property backgroundColorOnline.
   *@return the value of the property backgroundColorOnline.
   */
  public Color getBgColorOnline(){
    return bgColorOnline;
  }

  /**Returns the value of the property colorDown.
   *@return the value of the property colorDown.
   */
  public Color getColorDown(){
    return colorDown;
  }

  /**Returns the value of the property colorUp.
   *@return the value of the property colorUp.
   */
  public Color getColorUp(){
    return colorUp;
  }

  /**Returns the value of the property graphLog.
   * @return the value of the property graphLog.
   */
  public boolean isGraphLog(){
    return graphLog;
  }

  /**Returns the value of the property graphType.
   * @return the value of the property graphType.
   */
  public String getGraphType(){
    return graphType;
  }

  /**Returns the value of the property maxValDown.
   *@return the value of the property maxValDown.
   */
  public long getMaxValDown(){
    return maxValDown;
  }

  /**Returns the value of the property maxValUp.
   *@return the value of the property maxValUp.
   */
  public long getMaxValUp(){
    return maxValUp;
  }

  /**Sets the value of the property backgroundColorOffline.
   *@param backgroundColorOffline new value of the property backgroundColorOffline.
   */
  public void setBgColorOffline(Color backgroundColorOffline){
    this.bgColorOffline = backgroundColorOffline;
  }

  /**Sets the value of the property backgroundColorOnline.
   *@param backgroundColorOnline new value of the property backgroundColorOnline.
   */
  public void setBgColorOnline(Color backgroundColorOnline){
    this.bgColorOnline = backgroundColorOnline;
  }

  /**Sets the value of the property cacheSize.
   *@param cacheSize new value of the property cacheSize.
   */
  public synchronized void setCacheSize(int cacheSize){
    // A new CircArray of that size takes the newest values that fit, oldest first.
    CircArray newValues = new CircArray(cacheSize);
    for(int i = Math.min(cacheSize, values.getValueCount())-1; i >= 0; i--){
      newValues.addValue(values.getValue(i));
    }
    values = newValues;
    this.cacheSize = cacheSize;
  }

  /**Sets the value of the property colorDown.
   *@param colorDown new value of the property colorDown.
   */
  public void setColorDown(Color colorDown){
    this.colorDown = colorDown;
  }

  /**Sets the value of the property colorUp.
   *@param colorUp new value of the property colorUp.
   */
  public void setColorUp(Color colorUp){
    this.colorUp = colorUp;
  }

  /**Sets the value of the property graphLog.
   * @param graphLog new value of the property graphLog.
   */
  public void setGraphLog(boolean graphLog){
    this.graphLog = graphLog;
  }

  /**Sets the value of the property graphType.
   *Changes to this property will not participate until you call the paint() method.
   * @param graphType new value of the property graphType.
   */
  public void setGraphType(String graphType){
    this.graphType = graphType;
  }

  /**Sets the value of the property maxValDown.
   *Changes to this property will not participate until you call the paint() method.
   *@param maxValDown new value of the property maxValDown.
   */
  public void setMaxValDown(long maxValDown){
    this.maxValDown = maxValDown;
  }

  /**Sets the value of the property maxValUp.
   *Changes to this property will not participate until you call the paint() method.
   *@param maxValUp new value of the property maxValUp.
   */
  public void setMaxValUp(long maxValUp){
    this.maxValUp = maxValUp;
  }

  /** Standardmethode, MUSS bestehen bleiben! */
  private void writeObject(ObjectOutputStream oos) throws IOException {
      oos.defaultWriteObject();
  }

  /** Standardmethode, MUSS bestehen bleiben! */
  private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
      ois.defaultReadObject();
  }
  
  /**Returns the number of values included in the calculation of the smoothed graph..
   * @return the value of the property smoothRadius.
   */
  public int getSmoothRadius(){
    return smoothRadius;
  }
  
  /**Sets the number of values included in the calculation of the smoothed graph.
   * @param smoothRadius the value of the property smoothRadius.
   */
  public void setSmoothRadius(int smoothRadius){
    this.smoothRadius = smoothRadius;
  }

  /**
   * One sample: bytes up, bytes down, and the online flag that picks the background colour.
   */
  class Value implements Serializable{
    public long up;
    public long down;
    public boolean online;

    public Value(long up, long down,boolean online){
      this.up = up;
      this.down = down;
      this.online = online;
    }
  }

}
