/*
 * Exposes a time statistic in two ways: as a read-only JMX attribute of type Long holding the
 * total time, and as the WebSphere TimeStatistic interface. The nested Factory lets code that
 * works with the TimeStatistic.Factory type create this subclass without naming it.
 */
package com.adobe.jmx.statistics;

import com.adobe.jmx.DynamicImpl;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanAttributeInfo;

class TimeStatisticImpl extends TimeStatistic implements DynamicImpl.Attr,
        com.ibm.websphere.management.statistics.TimeStatistic {

    public TimeStatisticImpl(StatisticsHost host, String name) {
        super(host, name);
    }

    public static class Factory implements TimeStatistic.Factory {

        public TimeStatistic create(StatisticsHost host, String name) {
            return new TimeStatisticImpl(host, name);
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
        return new Long(getTotalTime());
    }

    /**
     * Writes are refused, in line with the not-writable flag declared in the attribute info.
     */
    public void setAttrValue(Object value) throws AttributeNotFoundException {
        throw new AttributeNotFoundException();
    }
}
