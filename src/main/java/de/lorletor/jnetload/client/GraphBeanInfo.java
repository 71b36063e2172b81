/*
 * Describes the Graph component to JavaBeans tools. It supplies a fixed bean descriptor with a
 * display name and description, and an explicit list of ten editable properties. Each property is
 * bound by name to a getter and setter of Graph, and the type and color properties get custom
 * editors. Because getPropertyDescriptors returns its own non-null list, tools are offered only
 * the properties listed here and not the ones reflection would find.
 */
package de.lorletor.jnetload.client;

import de.lorletor.jnetload.client.application.prop.GraphTypeEditor;
import de.lorletor.swing.editors.JColorEditor;

import java.beans.IntrospectionException;

public class GraphBeanInfo extends java.beans.SimpleBeanInfo{
  
  /**
   * The class whose accessors are looked up by name in getPropertyDescriptors; it is set once in
   * the constructor.
   */
  private Class beanClass;

    public GraphBeanInfo() {

    super();
    beanClass = Graph.class;

    }
  
    /**
     * Builds a new descriptor on each call, so changes a caller makes to a returned descriptor are
     * not kept.
     */
    public java.beans.BeanDescriptor getBeanDescriptor(){
        java.beans.BeanDescriptor returnValue = new java.beans.BeanDescriptor(beanClass);
        
        returnValue.setDisplayName("Graph");
        returnValue.setShortDescription("Paints the transmission rate.");
                                        
        return returnValue;
    }
    public java.beans.PropertyDescriptor[] getPropertyDescriptors(){
        // The length must match the ten slots filled below; any slot left unfilled would be
        // returned as null.
        java.beans.PropertyDescriptor[] returnValue = new java.beans.PropertyDescriptor[10];
                
                try{
                    // Each descriptor looks up the named methods on Graph. If one is missing or
                    // its type does not fit, the constructor throws IntrospectionException and the
                    // catch below drops all descriptors. Setting cacheSize through this property
                    // rebuilds Graph's value store and keeps the newest values that fit.
                    returnValue[0] = new java.beans.PropertyDescriptor ( "cacheSize", beanClass, "getCacheSize", "setCacheSize" );
                    returnValue[0].setDisplayName("Cache Size");
                    returnValue[0].setShortDescription("Cache size, number of values to display.");
                                        
                    returnValue[1] = new java.beans.PropertyDescriptor ( "graphType", beanClass, "getGraphType", "setGraphType" );
                    returnValue[1].setDisplayName("Graph Type");
                    returnValue[1].setShortDescription("Graph type (bar / line).");
                    // Tools edit graphType through GraphTypeEditor. Graph draws only for its bar
                    // or line constants, and for any other string it prints an error when
                    // painting.
                    returnValue[1].setPropertyEditorClass(GraphTypeEditor.class);
    
                    // A boolean property, so its getter is named with "is" rather than "get".
                    returnValue[2] = new java.beans.PropertyDescriptor ( "graphLog", beanClass, "isGraphLog", "setGraphLog" );
                    returnValue[2].setDisplayName("Graph Logarithmic");
                    returnValue[2].setShortDescription("Values standardisized logarithmic.");
                    
                    returnValue[3] = new java.beans.PropertyDescriptor ( "maxValDown", beanClass, "getMaxValDown", "setMaxValDown" );
                    returnValue[3].setDisplayName("Max Values Recieved");
                    returnValue[3].setShortDescription("Maximal recieved values that are standardisized to the height of the graph.");
                    
                    returnValue[4] = new java.beans.PropertyDescriptor ( "maxValUp", beanClass, "getMaxValUp", "setMaxValUp" );
                    returnValue[4].setDisplayName("Max Values Sent");
                    returnValue[4].setShortDescription("Maximal send value that is standardisized to the height of the graph.");
                    
                    returnValue[5] = new java.beans.PropertyDescriptor ( "bgColorOffline", beanClass, "getBgColorOffline", "setBgColorOffline" );
                    returnValue[5].setDisplayName("Background Color Offline");
                    returnValue[5].setShortDescription("Background color in offline mode.");
                    // All four color properties use JColorEditor in the same way.
                    returnValue[5].setPropertyEditorClass(JColorEditor.class);
                    
                    returnValue[6] = new java.beans.PropertyDescriptor ( "bgColorOnline", beanClass, "getBgColorOnline", "setBgColorOnline" );
                    returnValue[6].setDisplayName("Background Color Online");
                    returnValue[6].setShortDescription("Background color in online mode.");
                    returnValue[6].setPropertyEditorClass(JColorEditor.class);
                    
                    returnValue[7] = new java.beans.PropertyDescriptor ( "colorDown", beanClass, "getColorDown", "setColorDown" );
                    returnValue[7].setDisplayName("Graph Color Recieved");
                    returnValue[7].setShortDescription("Graph color for recieved packets.");
                    returnValue[7].setPropertyEditorClass(JColorEditor.class);
                    
                    returnValue[8] = new java.beans.PropertyDescriptor ( "colorUp", beanClass, "getColorUp", "setColorUp" );
                    returnValue[8].setDisplayName("Graph Color Sent");
                    returnValue[8].setShortDescription("Graph color for sent packets.");
                    returnValue[8].setPropertyEditorClass(JColorEditor.class);
                    
                    // No editor class is set here, so tools use the default editor for int. In
                    // Graph, a value of 0 or less turns smoothing off.
                    returnValue[9] = new java.beans.PropertyDescriptor ( "smoothRadius", beanClass, "getSmoothRadius", "setSmoothRadius" );
                    returnValue[9].setDisplayName("SmoothRadius");
                    returnValue[9].setShortDescription("Number of values included in the calculation of the smoothed graph.");
                    
                  }catch(IntrospectionException ex){
                          ex.printStackTrace();
                          // A null result makes the Introspector fall back to reflection on Graph
                          // to find its properties.
                          returnValue = null;
                  }
                                
                return returnValue;
    } 
    
}
