/*
 * Describes the TCPConnection bean to JavaBeans tools with a display name, a description and two
 * editable properties, the server name and port. Each property is bound by name to its getter and
 * setter. setClient has no getter and is not listed.
 */
package de.lorletor.jnetload.client;

import java.beans.IntrospectionException;

public class TCPConnectionBeanInfo extends java.beans.SimpleBeanInfo{
  
  private Class beanClass;

    public TCPConnectionBeanInfo() {

    super();
    beanClass = TCPConnection.class;

    }
  
    public java.beans.BeanDescriptor getBeanDescriptor(){
        java.beans.BeanDescriptor returnValue = new java.beans.BeanDescriptor(beanClass);
        
        returnValue.setDisplayName("TCPConnection");
        returnValue.setShortDescription("TCPConnection to the JNetload-Server.");
                                        
        return returnValue;
    }
    public java.beans.PropertyDescriptor[] getPropertyDescriptors(){
        // Sized for exactly the two descriptors filled below.
        java.beans.PropertyDescriptor[] returnValue = new java.beans.PropertyDescriptor[2];
                
                try{
                    // Setting these only stores the values; TCPConnection reads them on the next
                    // connect or reconnect.
                    returnValue[0] = new java.beans.PropertyDescriptor ( "serverName", beanClass, "getServerName", "setServerName" );
                    returnValue[0].setDisplayName("Server Name");
                    returnValue[0].setShortDescription("Name or IP-addresse of the JNetload-Servers.");
                    
                    returnValue[1] = new java.beans.PropertyDescriptor ( "serverPort", beanClass, "getServerPort", "setServerPort" );
                    returnValue[1].setDisplayName("Server Port");
                    returnValue[1].setShortDescription("Portnumber, where to reach the JNetload-Server-Applikation.");             
                    
                  }catch(IntrospectionException ex){
                          ex.printStackTrace();
                          // Null tells the Introspector to find the properties by reflection
                          // instead.
                          returnValue = null;
                  }
                                
                return returnValue;
    } 
    
}
