/*
 * Checks card number strings against length limits and check-digit rules, keeping one validator
 * per rule name in a read-only map that is filled once when the class loads. A caller fetches a
 * validator with getAlgorithm and calls Validate, which returns normally when the number passes
 * and throws the inner exception type when it fails. The base instance checks only length. The two
 * anonymous subclasses run the base length check and then compare one or more digits against
 * values from the lib.VeSUtil check-digit helpers.
 */
package dalbetor.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import dalbetor.exception.DalbeTorClientException;

public class DalbeTorCardNumberAlgorithm
{
	/**
	 * Keys are rule names from DalbeTorUtil, plus a null key. The map is wrapped as unmodifiable
	 * at the end of the static block, so no lookup can change it.
	 */
	private static final Map MAP_ALGORITHM;

	static
	{
		final HashMap lo_mp;
		final DalbeTorCardNumberAlgorithm lo_algorithm_default;
		{// Initialization

			lo_mp = new HashMap();
			lo_algorithm_default = new DalbeTorCardNumberAlgorithm();

			// A null name maps to the length-only validator, so getAlgorithm(null) returns a
			// usable instance instead of null.
			lo_mp.put(null, lo_algorithm_default);

			lo_mp.put(
				DalbeTorUtil.ALGORITHM_VALIDATE_DEFAULT,
				lo_algorithm_default
			);

			lo_mp.put(
				DalbeTorUtil.ALGORITHM_VALIDATE_MODULE_10,
				new DalbeTorCardNumberAlgorithm()
				{
					public void Validate(
						String as_card_number,
						Short an_card_number_minimum_length, Short an_card_number_maximum_length
					)
					throws DalbeTorCardNumberAlgorithmException
					{
						// The length limits run first, so a null number throws
						// NullPointerException before any digit work is done.
						super.Validate(as_card_number, an_card_number_minimum_length, an_card_number_maximum_length);

						{// Módulo 10
							final int ln_length;

							ln_length = as_card_number.length();

							// A zero-length number has no digit to use as the check digit, and
							// substring(ln_length - 1) would fail on it, so it is rejected here.
							if (ln_length == 0)
								throw new DalbeTorCardNumberAlgorithmException("M\u00f3dulo 10 inv\u00e1lido");

							// The last character must equal the value Digito10Calcular returns for
							// every character before it. For "12345", "5" is compared with the
							// result for "1234".
							if (
								!as_card_number.substring(ln_length - 1).equals
								(
									lib.VeSUtil.Digito10Calcular(
										as_card_number.substring(0, ln_length - 1)
									)
								)
							)
								throw new DalbeTorCardNumberAlgorithmException("M\u00f3dulo 10 inv\u00e1lido");
						}
					}
				}
			);


			lo_mp.put(
				DalbeTorUtil.ALGORITHM_VALIDATE_HIPERCARD,
				new DalbeTorCardNumberAlgorithm()
				{
					public void Validate(
						String as_card_number,
						Short an_card_number_minimum_length, Short an_card_number_maximum_length
					)
					throws DalbeTorCardNumberAlgorithmException
					{
						// The length limits are fixed at 13: a caller may leave either one null
						// but may not pass any other value. Null is replaced by 13, so the base
						// check then accepts exactly 13 characters.
						if (an_card_number_minimum_length != null)
						{// an_card_number_minimum_length != null

							if (an_card_number_minimum_length.intValue() != 13)
								throw new DalbeTorCardNumberAlgorithmException("'an_card_number_minimum_length' deve ser igual a 13.");
						}// an_card_number_minimum_length != null
						else
							an_card_number_minimum_length = new Short((short)13);

						if (an_card_number_maximum_length != null)
						{// an_card_number_maximum_length != null

							if (an_card_number_maximum_length.intValue() != 13)
								throw new DalbeTorCardNumberAlgorithmException("'an_card_number_maximum_length' deve ser igual a 13.");
						}// an_card_number_maximum_length != null
						else
							an_card_number_maximum_length = new Short((short)13);

						super.Validate(as_card_number, an_card_number_minimum_length, an_card_number_maximum_length);

						// Length is now known to be 13, so every substring below is in range.
						// Three digits are checked in turn, each against Digito11Calcular of all
						// the characters before it: index 8 uses the first 8, index 9 uses the
						// first 9, and index 12 uses the first 12.
						if (
							!(
								lib.VeSUtil.Digito11Calcular(as_card_number.substring(0, 8)).equals
								(
									as_card_number.substring(8, 9)
								)
								&&
								lib.VeSUtil.Digito11Calcular(as_card_number.substring(0, 9)).equals
								(
									as_card_number.substring(9, 10)
								)
								&&
								lib.VeSUtil.Digito11Calcular(as_card_number.substring(0, 12)).equals
								(
									as_card_number.substring(12, 13)
								)
							)
						)
							throw new DalbeTorCardNumberAlgorithmException("M\u00f3dulo 11 inv\u00e1lido.");
					}
				}
			);

			MAP_ALGORITHM = Collections.unmodifiableMap(lo_mp);
		}// Initialization
	}

	/**
	 * Returns null for any name that is not a key in the map, so callers must check the result
	 * before calling Validate.
	 */
	public static DalbeTorCardNumberAlgorithm getAlgorithm(String as_algorithm_name)
	{
		return
			(DalbeTorCardNumberAlgorithm)MAP_ALGORITHM.get(as_algorithm_name);
	}



	/**
	 * The constructor is private, so only this class and its anonymous subclasses can create
	 * validators.
	 */
	private DalbeTorCardNumberAlgorithm()
	{
	}

	/**
	 * @throws DalbeTorCardNumberAlgorithmException se o as_card_number for inválido
	 * @throws NullPointerException se as_card_number é null
	 */
	public void Validate(
		String as_card_number,
		Short an_card_number_minimum_length, Short an_card_number_maximum_length
	)
	throws DalbeTorCardNumberAlgorithmException, NullPointerException
	{
		// The base rule checks length only. A null or non-positive limit is skipped. Example: with
		// min 13 and max 16, a 12-character number throws, while a 16-character number passes.
		final int ln_length;

		try
		{
			ln_length = as_card_number.length();
		}
		catch (NullPointerException ao_ex_null_pointer)
		{
			// The NullPointerException from length() is replaced by one whose message names the
			// parameter.
			throw new NullPointerException("'as_card_number' n\u00e3o pode ser null.");
		}

		if
		(
			(
				an_card_number_minimum_length != null
				&&
				an_card_number_minimum_length.intValue() > 0
				&&
				an_card_number_minimum_length.intValue() > ln_length
			)
			||
			(
				an_card_number_maximum_length != null
				&&
				an_card_number_maximum_length.intValue() > 0
				&&
				an_card_number_maximum_length.intValue() < ln_length
			)
		)
			throw new DalbeTorCardNumberAlgorithmException("N\u00famero de cart\u00e3o inv\u00e1lido.");
	}

	/**
	 * This is an inner (non-static) class with private constructors, so instances are created only
	 * inside this class's instance methods, bound to the validator that throws them.
	 */
	public final class DalbeTorCardNumberAlgorithmException extends DalbeTorClientException
	{
		private DalbeTorCardNumberAlgorithmException(String as_message, Throwable ao_cause)
		{
			super(as_message, ao_cause);
		}

		private DalbeTorCardNumberAlgorithmException(String as_message){ this(as_message, null); }
	}
}
