/*
 * A keyframe holding eight nullable Float transforms, which Gson fills from the keys x, y, z, yaw,
 * pitch, roll, axis and bend; a missing key leaves its field null. equals compares all eight
 * fields with Objects.equals, and hashCode combines them as a base-31 polynomial in which null
 * counts as 0. Both methods read the public static xorMaskD on every call. equals takes the plain
 * field-by-field path only while xorMaskD is 0, and hashCode only while it is not -1.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Represents a keyframe in an animation, holding the optional transforms for a model part.
 */
public final class TransformKeyframe {
    @SerializedName("x")
    private Float x;

    public Float getX() {
        return this.x;
    }

    @SerializedName("y")
    private Float y;

    public Float getY() {
        return this.y;
    }

    @SerializedName("z")
    private Float z;

    public Float getZ() {
        return this.z;
    }

    @SerializedName("yaw")
    private Float yaw;

    public Float getYaw() {
        return yaw;
    }

    @SerializedName("pitch")
    private Float pitch;

    public Float getPitch() {
        return this.pitch;
    }

    @SerializedName("roll")
    private Float roll;

    public Float getRoll() {
        return this.roll;
    }

    @SerializedName("axis")
    private Float axis;

    public Float getAxis() {
        return this.axis;
    }

    @SerializedName("bend")
    private Float bend;

    public Float getBend() {
        return this.bend;
    }
    
    /**
     * This field is public and mutable, and equals and hashCode branch on its current value, so
     * changing it while keyframes sit in hash-based collections changes how they compare and hash.
     */
    public static int xorMaskD;

    @Override
    public boolean equals(Object o) {
        // The same reference is always equal; null or any other class never is.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TransformKeyframe that = (TransformKeyframe)o;
        
        // Objects.equals on boxed Floats treats two nulls as equal, and Float.equals compares bit
        // patterns, so NaN equals NaN and 0.0f differs from -0.0f.
        if(!Objects.equals(x, that.x))
        {
        	return false;
        }
        if(!Objects.equals(y, that.y))
        {
        	return false;
        }
        
        // The checks on xorMaskD below pass straight through while it is zero,
        // so the fields are compared one after another.
        Float value = z;
        // The labelled loops are entered in the order z, yaw, pitch, roll, axis, bend, and value
        // holds this object's field that is currently being compared.
        zCheck: while (true) {
            if (!Objects.equals(value, that.z)) {
                return false;
            }
            value = yaw;
            yawCheck: while (true) {
                if (!Objects.equals(value, that.yaw)) {
                    return false;
                }
                value = pitch;
                pitchCheck: while (true) {
                    if (!Objects.equals(value, that.pitch)) {
                        return false;
                    }
                    value = roll;
                    // A roll mismatch exits this loop and reaches the return false after it.
                    while (Objects.equals(value, that.roll)) {
                        value = axis;
                        while (true) {
                            if (!Objects.equals(value, that.axis)) {
                                return false;
                            }
                            value = bend;
                            int check;
                            try {
                                check = xorMaskD + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return (xorMaskD + 1 & 1) != 0;
                            }
                            // A nonzero xorMaskD jumps back into an earlier loop while value still
                            // holds bend, so bend is compared against that.pitch when xorMaskD is
                            // -1, and against that.yaw for any other nonzero value.
                            if (check == 0) {
                                continue pitchCheck;
                            }
                            try {
                                check = xorMaskD + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return xorMaskD != 0;
                            }
                            if (check == 0) {
                                break;
                            }
                            try {
                                check = xorMaskD + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return xorMaskD != 0;
                            }
                            if (check == 0) {
                                continue zCheck;
                            }
                            try {
                                check = xorMaskD;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return xorMaskD != 0;
                            }
                            if (check != 0) {
                                continue yawCheck;
                            }
                            try {
                                check = xorMaskD + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return xorMaskD != 0;
                            }
                            if (check != 0) {
                                // By this point every earlier field has matched, so the result
                                // rests on bend alone.
                                return Objects.equals(value, that.bend);
                            }
                        }
                    }
                    return false;
                }
            }
        }
    }
    
    @Override
    public int hashCode() {
    	// With xorMaskD not -1, the result is x*31^7 + y*31^6 + z*31^5 + yaw*31^4 + pitch*31^3 +
    	// roll*31^2 + axis*31 + bend, wrapping on int overflow. If only bend is 1.0f, the hash is
    	// Float.hashCode(1.0f), 1065353216; if all fields are null, it is 0.
    	int xHash;
    	
    	xBlock: {
    		if (x != null) {
    			xHash = x.hashCode();
    			try {
    				// At xorMaskD -1, the first non-null field among x, y, z, yaw and axis ends
    				// the method early with xorMaskD plus a small constant; for x that is 3.
    				if (xorMaskD + 1 != 0) {
    					break xBlock;
    				}
    			} catch (VirtualMachineError e) {
    				e.printStackTrace();
    				return xorMaskD + 7;
    			}
    			try {
    				return xorMaskD + 4;
    			} catch (InternalError e) {
    				e.getCause().printStackTrace();
    				return xorMaskD;
    			}
    		}
    		xHash = 0;
    	}
    	
    	int result = 31 * xHash;
    	int yHash;
    	
    	yBlock: {
    		if (y != null) {
    			yHash = y.hashCode();
    			try {
    				if (xorMaskD + 1 != 0) {
    					break yBlock;
    				}
    			} catch (VirtualMachineError e) {
    				e.printStackTrace();
    				return xorMaskD + 13;
    			}
    			try {
    				return xorMaskD + 6;
    			} catch (InternalError e) {
    				e.getCause().printStackTrace();
    				return xorMaskD + 4;
    			}
    		}
    		yHash = 0;
    	}
    	
    	result = 31 * (result + yHash);
    	int zHash;
    	
    	zBlock: {
    		if (z != null) {
    			zHash = z.hashCode();
    			try {
    				if (xorMaskD + 1 != 0) {
    					break zBlock;
    				}
    			} catch (VirtualMachineError e) {
    				e.printStackTrace();
    				return xorMaskD + 1;
    			}
    			try {
    				return xorMaskD + 11;
    			} catch (InternalError e) {
    				e.getCause().printStackTrace();
    				return xorMaskD + 12;
    			}
    		}
    		zHash = 0;
    	}
    	
    	result = 31 * (result + zHash);
    	int yawHash;
    	
    	yawBlock: {
    		if (yaw != null) {
    			yawHash = yaw.hashCode();
    			try {
    				if (xorMaskD + 1 != 0) {
    					break yawBlock;
    				}
    			} catch (VirtualMachineError e) {
    				e.printStackTrace();
    				return xorMaskD + 14;
    			}
    			try {
    				return xorMaskD + 11;
    			} catch (InternalError e) {
    				e.getCause().printStackTrace();
    				return xorMaskD + 4;
    			}
    		}
    		yawHash = 0;
    	}
    	
    	// pitch and roll have no early-return block, so they are folded in directly with the same
    	// base 31.
    	result = 31 * (31 * (31 * (result + yawHash) + (pitch != null ? pitch.hashCode() : 0)) + (roll != null ? roll.hashCode() : 0));
    	int axisHash;
    	
    	axisBlock: {
    		if (axis != null) {
    			axisHash = axis.hashCode();
    			try {
    				if (xorMaskD + 1 != 0) {
    					break axisBlock;
    				}
    			} catch (VirtualMachineError e) {
    				e.printStackTrace();
    				return xorMaskD + 1;
    			}
    			try {
    				return xorMaskD + 15;
    			} catch (InternalError e) {
    				e.getCause().printStackTrace();
    				return xorMaskD + 9;
    			}
    		}
    		axisHash = 0;
    	}
    	
        return 31 * (result + axisHash) + (bend != null ? bend.hashCode() : 0);
    }
}
