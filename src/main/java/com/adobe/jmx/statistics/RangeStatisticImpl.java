/*
 * Exposes a range statistic in two ways: as a read-only JMX attribute of type Long holding the
 * current reading, and as the WebSphere RangeStatistic interface. The nested Factory lets code
 * that works with the RangeStatistic.Factory type create this subclass without naming it.
 */
package com.adobe.jmx.statistics;

import com.adobe.jmx.DynamicImpl;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanAttributeInfo;

public class RangeStatisticImpl extends RangeStatistic implements DynamicImpl.Attr,
        com.ibm.websphere.management.statistics.RangeStatistic {

    public RangeStatisticImpl(StatisticsHost host, String name) {
        super(host, name);
    }

    public static class Factory implements RangeStatistic.Factory {

        public RangeStatistic create(StatisticsHost host, String name) {
            return new RangeStatisticImpl(host, name);
        }
    }

    public MBeanAttributeInfo getMBeanAttributeInfo() {
        Class type = Long.class;
        // The attribute takes the statistic's name, and its description is looked up from the
        // statistics provider under that name.
        String desc = statisticsProvider.getAttributeDescription(name);
        return new MBeanAttributeInfo(name, type.getName(), desc,
                true, // isReadable
                false, // isWritable
                false); // isIs
    }

    public Object getAttrValue() {
        return new Long(getCurrent());
    }

    /**
     * Writes are refused, in line with the not-writable flag declared in the attribute info.
     */
    public void setAttrValue(Object value) throws AttributeNotFoundException {
        throw new AttributeNotFoundException();
    }
}
