/*
 * Turns JMX dynamic-MBean calls into calls on the Attr objects that a subclass's getAttrs returns,
 * keyed by attribute name. A single get or set looks the name up and throws
 * AttributeNotFoundException when it is absent. The bulk forms repeat the single ones and skip
 * names that fail. getAttrs is read on every call, so statistics added to the map later show up in
 * the next lookup and MBeanInfo.
 */
package com.adobe.jmx;

import java.util.Iterator;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.ReflectionException;

/**
 * A dynamic MBean whose attributes are the named Attrs of its map; it has no operations.
 */
public abstract class DynamicImpl implements DynamicMBean {

    /**
     * One attribute of the MBean.
     */
    public interface Attr {
        MBeanAttributeInfo getMBeanAttributeInfo();

        Object getAttrValue();

        /**
         * Throwing AttributeNotFoundException here makes setAttributes leave the attribute out of
         * its result.
         */
        void setAttrValue(Object value) throws AttributeNotFoundException;
    }

    /**
     * @return the attributes by name
     */
    protected abstract Map getAttrs();

    Attr getAttr(String name) throws AttributeNotFoundException {
        // The map's values must be Attr objects or the cast throws ClassCastException; a name
        // mapped to null counts as absent.
        Attr attr = (Attr)getAttrs().get(name);
        if (attr == null) {
            throw new AttributeNotFoundException(name);
        }
        return attr;
    }

    public Object getAttribute(String name) throws AttributeNotFoundException {
        return getAttr(name).getAttrValue();
    }

    public void setAttribute(Attribute attribute) throws AttributeNotFoundException {
        getAttr(attribute.getName()).setAttrValue(attribute.getValue());
    }

    /**
     * Unknown names are left out of the list.
     */
    public AttributeList getAttributes(String[] names) {
        AttributeList list = new AttributeList();
        for (int i = 0; i < names.length; i++) {
            try {
                // A missing name is dropped, so for names {"a", "x"} where only a is known the
                // list holds one Attribute; other exceptions still escape the loop.
                list.add(new Attribute(names[i], getAttribute(names[i])));
            } catch (AttributeNotFoundException e) {
            }
        }
        return list;
    }

    /**
     * @return the attributes that were set
     */
    public AttributeList setAttributes(AttributeList attributes) {
        AttributeList list = new AttributeList();
        for (Iterator i = attributes.asList().iterator(); i.hasNext();) {
            Attribute attribute = (Attribute)i.next();
            try {
                setAttribute(attribute);
                // Added only after the set succeeds, so the result lists just the attributes that
                // were applied.
                list.add(attribute);
            } catch (AttributeNotFoundException e) {
            }
        }
        return list;
    }

    public Object invoke(String actionName, Object[] params, String[] signature) throws ReflectionException {
        throw new ReflectionException(new NoSuchMethodException(actionName));
    }

    public MBeanInfo getMBeanInfo() {
        Attr[] attrs = (Attr[])getAttrs().values().toArray(new Attr[0]);
        MBeanAttributeInfo[] infos = new MBeanAttributeInfo[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            infos[i] = attrs[i].getMBeanAttributeInfo();
        }
        // Named after the concrete subclass; the nulls give no description, constructors,
        // operations or notifications.
        return new MBeanInfo(getClass().getName(), null, infos, null, null, null);
    }
}
