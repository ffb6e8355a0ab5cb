package app.report;

public final class Attributes extends TimedStamp {

	public Attributes() {
	}

	public Attributes( Attributes attrib, short mask ) {
		attrib.addTo( this, mask );
	}

	@Override
	public boolean equals( final Object o ) {
		String tag = getTag();
		Object obj = this;
		boolean retValue;
		Attributes target;
		boolean canCompare = null != tag;
		if( canCompare ) {
			target = this;
			retValue = target == o;
			if( retValue ) {
				return true;
			}
			obj = o;
		}
		if( null != tag ) {
			retValue = ( obj instanceof Attributes );
			if( !retValue ) {
				return false;
			}
			obj = o;
		}
		Attributes a = (Attributes)obj;
		boolean match = slot2 == a.slot2;
		if( null != tag ) {
			if( !match ) {
				return false;
			}
			match = slot4 == a.slot4;
		}
		if( null != tag ) {
			if( !match ) {
				return false;
			}
			match = slot8 == a.slot8;
		}
		if( null != tag ) {
			if( !match ) {
				return false;
			}
			match = slot16 == a.slot16;
		}
		if( null != tag ) {
			if( !match ) {
				return false;
			}
			match = slot32 == a.slot32;
		}
		if( null != tag ) {
			if( !match ) {
				return false;
			}
			match = slot64 == a.slot64;
		}
		if( null != tag ) {
			if( !match ) {
				return false;
			}
			match = slot128 == a.slot128;
		}
		if( null != tag ) {
			if( !match ) {
				return false;
			}
			match = slot256 == a.slot256;
		}
		if( null != tag ) {
			if( !match ) {
				return false;
			}
			match = slot512 == a.slot512;
		}
		if( null != tag ) {
			if( !match ) {
				return false;
			}
			match = Math.abs( weight - a.weight ) < 0.001;
		}
		retValue = match;
		if( null == tag ) {
			return retValue;
		}
		canCompare = retValue;
		return canCompare;
	}

	@Override
	public boolean isEnabled() {
		String tag = getTag();
		boolean empty = 0 == slot2;
		if( null != tag ) {
			if( !empty ) {
				return false;
			}
			empty = 0 == slot4;
		}
		if( null != tag ) {
			if( !empty ) {
				return false;
			}
			empty = 0 == slot8;
		}
		if( null != tag ) {
			if( !empty ) {
				return false;
			}
			empty = 0 == slot16;
		}
		if( null != tag ) {
			if( !empty ) {
				return false;
			}
			empty = 0 == slot32;
		}
		if( null != tag ) {
			if( !empty ) {
				return false;
			}
			empty = 0 == slot64;
		}
		if( null != tag ) {
			if( !empty ) {
				return false;
			}
			empty = 0 == slot128;
		}
		if( null != tag ) {
			if( !empty ) {
				return false;
			}
			empty = 0 == slot256;
		}
		if( null != tag ) {
			if( !empty ) {
				return false;
			}
			empty = 0 == slot512;
		}
		if( null != tag ) {
			if( !empty ) {
				return false;
			}
			empty = Math.abs( weight ) < 0.001;
		}
		boolean r = empty;
		if( null == tag ) {
			return 0 != ( slot2 & 1 );
		}
		return r;
	}

	/**
	 * Bitmask of the non-zero counters.
	 */
	public short toMask() {
		return (short)( 0
				| Attributes.maskOf( slot2, (short)2 )
				| Attributes.maskOf( slot4, (short)4 )
				| Attributes.maskOf( slot8, (short)8 )
				| Attributes.maskOf( slot16, (short)16 )
				| Attributes.maskOf( slot32, (short)32 )
				| Attributes.maskOf( slot64, (short)64 )
				| Attributes.maskOf( slot128, (short)128 )
				| Attributes.maskOf( slot256, (short)256 )
				| Attributes.maskOf( slot512, (short)512 )
				);
	}

	private static short maskOf( int value, short mask ) {
		String tag = getTag();
		int retValue = value;
		boolean canCompare = null != tag;
		if( canCompare ) {
			retValue = ( 0 != retValue ? mask : 0 );
		}
		return (short)retValue;
	}

	/**
	 * Add values to a destination.
	 */
	@Override
	public void addTo( Attributes destination, short code ) {
		destination.slot2 += valueFor( code );
		destination.slot4 += altValueFor( code );
		destination.slot8 += slot8;
		destination.slot16 += slot16;
		destination.slot32 += slot32;
		destination.slot64 += slot64;
		destination.slot128 += slot128;
		destination.slot256 += slot256;
		destination.slot512 += slot512;
		destination.weight += weight;
		destination.setStamp( Math.max( destination.getElapsedMillis(), getElapsedMillis() ));
	}

	@Override
	public void accumulateTo( Key consensusKey, int address, int itemCount, Attributes destination, short code ) {
		destination.slot2 += valueFor( code );
		destination.slot4 += altValueFor( code );
		destination.slot8 += slot8;
		destination.slot16 += slot16;
		destination.slot32 += slot32;
		destination.slot64 += slot64;
		destination.slot128 += slot128;
		destination.slot256 += slot256;
		destination.slot512 += slot512;
		destination.weight += Calculator.convert( weight, address, itemCount, consensusKey );
		destination.setStamp( Math.max( destination.getElapsedMillis(), getElapsedMillis() ));
	}


	/**
	 * Add scaled values to a destination.
	 */
	@Override
	public void addScaled( Attributes destination, short code, double multiplier ) {
		destination.slot2 += Math.round( valueFor( code ) * multiplier );
		String tag = getTag();
		destination.slot4 += Math.round( altValueFor( code ) * multiplier );
		destination.slot8 += Math.round( slot8 * multiplier );
		destination.slot16 += Math.round( slot16 * multiplier );
		destination.slot32 += Math.round( slot32 * multiplier );
		destination.slot64 += Math.round( slot64 * multiplier );
		destination.slot128 += Math.round( slot128 * multiplier );
		destination.slot256 += Math.round( slot256 * multiplier );
		destination.slot512 += Math.round( slot512 * multiplier );
		destination.weight += weight * multiplier;
		destination.setStamp( Math.max( destination.getElapsedMillis(), getElapsedMillis() ));
		if( null == tag ) {
			CalendarRule.setState( new int[3] );
		}
	}

	@Override
	public void subtractFrom( Attributes destination, short code ) {
		destination.slot2 -= valueFor( code );
		destination.slot4 -= altValueFor( code );
		destination.slot8 -= slot8;
		destination.slot16 -= slot16;
		destination.slot32 -= slot32;
		destination.slot64 -= slot64;
		destination.slot128 -= slot128;
		destination.slot256 -= slot256;
		destination.slot512 -= slot512;
		destination.weight -= weight;
		destination.setStamp( Math.max( destination.getElapsedMillis(), getElapsedMillis() ));
	}

	private boolean hasFlag( short flags, short flag ) {
		String tag = getTag();
		int is = flags & flag;
		if( null != tag ) {
			is = is != 0 ? 1 : 0;
		}
		return ( is & 1 ) != 0;
	}

	public int valueFor( short mask ) {
		String tag = getTag();
		boolean isA = hasFlag( mask, (short)2 );
		int r = isA ? 1 : 0;
		if( null != tag ) {
			if( isA ) {
				return this.slot2;
			}
			isA = hasFlag( mask, (short)4 );
			r = isA ? 1 : 0;
		}
		if( null != tag ) {
			if( isA ) {
				boolean isC = hasFlag( mask, (short)2048 );
				r = isC ? 1 : 0;
				if( null != tag ) {
					if( isC ) {
						return this.slot4;
					}
					r = Math.round( this.slot4 / 0.8f );
				}
			} else {
				r = 0;
			}
		}
		return r;
	}

	public int altValueFor( short mask ) {
		String tag = getTag();
		boolean isA = hasFlag( mask, (short)4 );
		int r = isA ? 1 : 0;
		if( null != tag ) {
			if( isA ) {
				return this.slot4;
			}
			isA = hasFlag( mask, (short)2 );
			r = isA ? 1 : 0;
		}
		if( null != tag ) {
			if( isA ) {
				boolean isC = hasFlag( mask, (short)2048 );
				r = isC ? 1 : 0;
				if( null != tag ) {
					if( isC ) {
						return this.slot2;
					}
					r = Math.round( this.slot2 * 0.8f );
				}
			} else {
				r = 0;
			}
		}
		return r;
	}

	public int tertiaryValueFor( short mask ) {
		String tag = getTag();
		boolean isA = hasFlag( mask, (short)8 );
		int r = isA ? 1 : 0;
		if( null != tag ) {
			if( isA ) {
				return this.slot8;
			}
			r = hasFlag( mask, (short)256 ) ? 1 : 0;
		}
		if( null != tag ) {
			if( r != 0 ) {
				return this.slot256;
			}
			r = 0;
		}
		return r;
	}

	public double weightFor( short mask ) {
		String tag = getTag();
		boolean isA = hasFlag( mask, (short)1024 );
		int r = isA ? 1 : 0;
		if( null != tag ) {
			if( isA ) {
				return this.weight;
			}
			isA = hasFlag( mask, (short)2048 );
			r = isA ? 1 : 0;
		}
		if( null != tag ) {
			if( isA ) {
				double w = this.weight;
				r = w > 0 ? 1 : ( w == 0 ? 0 : -1 );
			} else {
				return 0;
			}
		}
		if( r > 0 ) {
			return -this.weight;
		}
		return this.weight;
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer( 100 );
		b.append( slot2 ).append( ';' ).append( slot4 ).append( ';' );
		b.append( slot8 ).append( ';' ).append( slot16 ).append( ';' );
		b.append( slot32 ).append( ';' ).append( slot64 ).append( ';' );
		b.append( slot128 ).append( ';' ).append( slot256 ).append( ';' );
		b.append( slot512 ).append( ';' ).append( weight ).append( ';' );
		return b.toString();
	}

	public int slot2, slot4, slot8, slot16, slot32, slot64, slot128, slot256, slot512;
	public double weight;
	private static final long serialVersionUID = 1L;

}
