package com.brivono;

// Accumulates a hash with seed 17 and multiplier 37, walking arrays element by element
public final class HashBuilder
{
  private int hash = 0;
  private final int multiplier;
  
  /**
   * Seed 17 and multiplier 37. Each appended value v makes hash = hash*37 + v, with int overflow
   * wrapping silently.
   */
  public HashBuilder()
  {
    this.multiplier = 37;
    this.hash = 17;
  }
  
  /**
   * Folds the high 32 bits into the low 32 bits, the same folding Long.hashCode uses.
   */
  private HashBuilder appendLong(long value)
  {
    this.hash = (this.hash * this.multiplier + (int)(value ^ value >> 32));
    return this;
  }
  
  public final int getHash()
  {
    return this.hash;
  }
  
  /**
   * A null input multiplies the hash by 37 and adds nothing, so it still shifts the result. A
   * non-array object adds its own hashCode.
   */
  public final HashBuilder appendObject(Object object)
  {
    if (object == null)
    {
      this.hash = (this.multiplier * this.hash);
      return this;
    }
    if (!object.getClass().isArray())
    {
      this.hash = (object.hashCode() + this.hash * this.multiplier);
      return this;
    }
    // Primitive arrays are walked element by element, so two arrays with equal contents give the
    // same hash.
    int i;
    if ((object instanceof long[]))
    {
      long[] longs = (long[])object;
      if (longs == null)
      {
        this.hash = (this.multiplier * this.hash);
        return this;
      }
      i = 0;
      while (i < longs.length)
      {
        appendLong(longs[i]);
        i += 1;
      }
      return this;
    }
    if ((object instanceof int[]))
    {
      int[] ints = (int[])object;
      if (ints == null)
      {
        this.hash = (this.multiplier * this.hash);
        return this;
      }
      i = 0;
      while (i < ints.length)
      {
        this.hash = (ints[i] + this.hash * this.multiplier);
        i += 1;
      }
      return this;
    }
    if ((object instanceof short[]))
    {
      short[] shorts = (short[])object;
      if (shorts == null)
      {
        this.hash = (this.multiplier * this.hash);
        return this;
      }
      i = 0;
      while (i < shorts.length)
      {
        this.hash = (shorts[i] + this.hash * this.multiplier);
        i += 1;
      }
      return this;
    }
    if ((object instanceof char[]))
    {
      char[] chars = (char[])object;
      if (chars == null)
      {
        this.hash = (this.multiplier * this.hash);
        return this;
      }
      i = 0;
      while (i < chars.length)
      {
        this.hash = (chars[i] + this.hash * this.multiplier);
        i += 1;
      }
      return this;
    }
    if ((object instanceof byte[]))
    {
      byte[] bytes = (byte[])object;
      if (bytes == null)
      {
        this.hash = (this.multiplier * this.hash);
        return this;
      }
      i = 0;
      while (i < bytes.length)
      {
        this.hash = (bytes[i] + this.hash * this.multiplier);
        i += 1;
      }
      return this;
    }
    // Doubles are hashed through their raw long bits, so 0.0 and -0.0 give different hashes.
    if ((object instanceof double[]))
    {
      double[] doubles = (double[])object;
      if (doubles == null)
      {
        this.hash *= this.multiplier;
        return this;
      }
      i = 0;
      while (i < doubles.length)
      {
        appendLong(Double.doubleToLongBits(doubles[i]));
        i += 1;
      }
      return this;
    }
    if ((object instanceof float[]))
    {
      float[] floats = (float[])object;
      if (floats == null)
      {
        this.hash *= this.multiplier;
        return this;
      }
      i = 0;
      while (i < floats.length)
      {
        this.hash = (Float.floatToIntBits(floats[i]) + this.hash * this.multiplier);
        i += 1;
      }
      return this;
    }
    // Any other array type is cast to Object[] and recursed element by element, which also handles
    // nested arrays.
    if (!(object instanceof boolean[]))
    {
      appendObjects((Object[])object);
      return this;
    }
    boolean[] booleans = (boolean[])object;
    if (booleans == null)
    {
      this.hash *= this.multiplier;
      return this;
    }
    i = 0;
    while (i < booleans.length)
    {
      // Each true element adds 0 and each false element adds 1.
      this.hash = ((booleans[i] ? 0 : 1) + this.hash * this.multiplier);
      i += 1;
    }
    return this;
  }
  
  /**
   * Appends each element in order. A null array multiplies the hash by 37, the same as a null
   * element.
   */
  public final HashBuilder appendObjects(Object[] objects)
  {
    if (objects == null)
    {
      this.hash *= this.multiplier;
      return this;
    }
    int i = 0;
    while (i < objects.length)
    {
      appendObject(objects[i]);
      i += 1;
    }
    return this;
  }
  
  @Override
  public final int hashCode()
  {
    return this.hash;
  }
}
