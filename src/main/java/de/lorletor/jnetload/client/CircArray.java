package de.lorletor.jnetload.client;

import java.io.Serializable;

/**<p>This class realises a circular array. You can add an object to the array
 * and read them out using this array.<br />
 * Once the array is full all calls to addValue() will overwrite the first
 * added values.<br>
 * You read values out of this array using the method getValue. The newest
 * value has index 0, the oldest value has the index number-1, where number
 * is the return value of getValueCount().</p>
 * <p>This class is suitable to store a history of a window, e.g. of rx/tx-data
 * to show a graph if the data.</p>
 */
public class CircArray implements Serializable{

  /**
   * Slots fill in insertion order modulo the length; unwritten slots stay null until the first
   * wrap.
   */
  private Object[] array;
  /**
   * Next slot to write. The newest value sits at index-1, which wraps to the last slot when index
   * is 0.
   */
  private int index;
  /**
   * Set on the first wrap and never cleared; from then on every slot holds a value.
   */
  private boolean arrayFilled;

  /**The main program demonstrates the behaviour of the class.*/
  public static void main(String[] args){
    // Four values go into three slots, so the value 0 is overwritten.
    CircArray a = new CircArray(3);
    for(int i = 0; i < 4; i++){
      a.addValue(new Integer(i));
      System.err.println("added "+i);
      System.err.println("ValueCount: " +a.getValueCount() );
    }
    for(int i = 0; i < a.getValueCount(); i++){
      System.err.println(a.getValue(i));

    }
  }

  /**Creates a new circular array, that can manage an maximum of size values.
   * @param  size  is the length of this array.
   */
  public CircArray(int size){
    // size must be at least 1; with 0 the first write in addValue fails.
    array = new Object[size];
    index = 0;
    arrayFilled = false;
  }

  /**This method inserts a new object in this array.
   * @param  o     object to store.
   */
  public synchronized void addValue(Object o){
    array[index] = o;
    index++;
    if(index>=array.length){
      index = 0;
      arrayFilled = true;
    }

  }

  /**Reads out a value out of this array. The index stands for the age of the
   * values. The newest value has index 0, the value that has index valueCount-1 is
   * the oldest stored value.
   * @param  i  index number of the value.
   * @throws  ArrayIndexOutOfBoundsException  if i is not a valid index number.
   */
  public synchronized Object getValue(int i) throws ArrayIndexOutOfBoundsException{
    if((i >= getValueCount()) || (i < 0)){
      throw new ArrayIndexOutOfBoundsException("Array fasst "+array.length+" Werte. Index "+i+" ist ungültig.");
    }
    return getValueWOCheck(i);
  }

  /**Wie getValue(int i), jedoch ohne Prüfung, ob i gültig ist.
   */
  private synchronized Object getValueWOCheck(int i){
    // Example with size 3 after adding 0..3: array is [3,1,2] and index is 1. getValue(0) reads
    // slot 0 (3); getValue(2) reads slot -2+3=1 (1).
    i = index-i-1;
    if(i<0)
      i+=array.length;
    return array[i];

  }

  /**Returns the number of entries actually stored in this array.
   */
  public synchronized int getValueCount(){
    if(arrayFilled)
      return array.length;
    else
      return index;
  }

  /**Diese Methode schreibt alle Objekte im CircArray in ein neues Objektarray.
   * Dieses Array ist dann fortlaufend Indiziert; d.h. das erste Element im Array ist auch
   * der von CircArray berechnete erste Wert, der letzte der letze berechnete Wert.
   */
  public synchronized Object[] getArray(){
    int valueCount = getValueCount();
    Object[] returnValue = new Object[valueCount];
    for(int i=0; i<valueCount; i++){
      // Index 0 of the result is the newest value, the same order as getValue.
      returnValue[i]=getValueWOCheck(i);
    }
    return returnValue;
  }
}
