package app.report;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WeightMap {
	private HashMap<Integer, Double> weights;

	private static final boolean verbose = false;

	private static final String[] messages;

	// Decodes the message table from its two packed blobs.
	static {
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0012';
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, Math.min(offset + partLength, packedLength)).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 250;
						break;
					case 1:
						mask = 33;
						break;
					case 2:
						mask = 184;
						break;
					case 3:
						mask = 194;
						break;
					case 4:
						mask = 102;
						break;
					case 5:
						mask = 102;
						break;
					default:
						mask = 14;
						break;
				}
				chars[j] = (char) (chars[j] ^ (129 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		packed = "";
		packedLength = "".length();
		partLength = '\u001d';
		offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, Math.min(offset + partLength, packedLength)).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 250;
						break;
					case 1:
						mask = 33;
						break;
					case 2:
						mask = 184;
						break;
					case 3:
						mask = 194;
						break;
					case 4:
						mask = 102;
						break;
					case 5:
						mask = 102;
						break;
					default:
						mask = 14;
						break;
				}
				chars[j] = (char) (chars[j] ^ (237 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		messages = decoded;
	}

	public WeightMap() {
		weights = new HashMap<Integer, Double>();
	}

	public void accumulate(double weight, int key) {
		FlowState.current();
		if (key == -1) {
			throw new RuntimeException(messages[2]);
		}
		Integer keyInteger = Integer.valueOf(key);
		Double previousWeight = weights.get(keyInteger);
		if (previousWeight == null) {
			previousWeight = Double.valueOf(weight);
		} else {
			previousWeight += weight;
		}
		weights.put(keyInteger, previousWeight);
	}

	public int size() {
		return weights.size();
	}

	public double weightedSum(Key key, int previousKey) {
		FlowState.current();
		double score = 0.0;
		Set<Map.Entry<Integer, Double>> entries = weights.entrySet();
		for (Map.Entry<Integer, Double> entry : entries) {
			score += Calculator
					.convert(entry.getValue().doubleValue(), (entry.getKey()).intValue(), previousKey, key);
		}
		return score;
	}

	public void reset() {
		if (verbose) {
			System.out.println(
      messages[3] + Thread.currentThread().getName() + messages[10]);
		}
		weights.clear();
	}

	public boolean hasMany() {
		FlowState.current();
		return size() > 1;
	}

	public void verifyTotal(double targetTotal) {
		FlowState.current();
		double total = 0.0;
		for (Double w : weights.values()) {
			total += w.doubleValue();
		}
		if (Math.abs(total - targetTotal) > 0.001 && Validation.strict) {
			throw new RuntimeException(
      messages[4]
					+ Thread.currentThread().getName()
					+ messages[7]);
		}
	}

	public int findKey(Session2 value) {
		FlowState.current();
		int key = -1;
		Map.Entry<Integer, Double> keyEntry = null;
		for (Map.Entry<Integer, Double> entry : weights.entrySet()) {
			if (Math.abs(entry.getValue().doubleValue()) > 0.001) {
				// More than one significant entry: no single key
				if (keyEntry != null) {
					return -1;
				}
				keyEntry = entry;
			}

		}

		if (keyEntry != null) {
			key = keyEntry.getKey().intValue();
		}
		if (verbose) {
			System.out.println(
      messages[3]
					+ value.getLabel()
					+ messages[6]
					+ (key == -1 ? 
      messages[1] : 
      Calculator.names[key]));
		}
		return key;
	}

	public void update(Session2 value, Key old, Timed weight) {
		FlowState.current();
		try {
			if (hasMany()) {
				if (verbose) {
					System.out.println(
      messages[3]
							+ value.getLabel()
							+ messages[0]);
				}
				if (weight instanceof Attributes) {
					Attributes attributes = (Attributes) weight;
					verifyTotal(attributes.weight);
					int key = findKey(value);
					if (key == -1) {
						key = value.getIndex();
					}
					if (key != value.getIndex()) {
						if (verbose) {
							System.out.println(
      messages[3]
									+ value.getLabel()
									+ messages[5]
									+ Calculator.names[value.getIndex()]
									+ messages[8]
									+ Calculator.names[key]);
						}
						value.setIndex(key);
						value.setIndex(key);
					}
					attributes.weight = weightedSum(old,
							key);
				}
			} else {
				reconcile(value);
			}
		} finally {
			reset();
		}
	}

	public void reconcile(Session2 value) {
		FlowState.current();
		if (size() > 0) {
			int key = ((Integer) weights.keySet().iterator().next()).intValue();
			if (key != value.getIndex()) {
				if (verbose) {
					System.out.println(
      messages[3]
							+ value.getLabel()
							+ messages[9]
							+ Calculator.names[value.getIndex()]
							+ messages[8]
							+ Calculator.names[key]);
				}
				value.setIndex(key);
				value.setIndex(key);
			}
		}
	}
}
