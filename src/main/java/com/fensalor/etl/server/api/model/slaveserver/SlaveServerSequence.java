/*
 * Carries one sequence block, serialized as "sequence": nextValue maps to the "value" element,
 * while increment and error use their field names and default to 0 and null.
 */
package com.fensalor.etl.server.api.model.slaveserver;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("sequence")
public class SlaveServerSequence {
  
  @XStreamAlias("value")
  private long nextValue;

  private long increment;
  
  private String error;

  public long getNextValue() {
    return nextValue;
  }

  public void setNextValue(long nextValue) {
    this.nextValue = nextValue;
  }

  public long getIncrement() {
    return increment;
  }

  public void setIncrement(long increment) {
    this.increment = increment;
  }

  public String getError() {
    return error;
  }

  public void setError(String error) {
    this.error = error;
  }

}
