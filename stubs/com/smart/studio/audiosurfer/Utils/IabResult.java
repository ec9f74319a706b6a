// Stand-in for the in-app billing client of a billing service that can't be had here. The result
// of a billing call: a response code, where 0 is success.
package com.smart.studio.audiosurfer.Utils;

/**
 * Outcome handed to the IabHelper listeners.
 */
public class IabResult
{
	private int response = 0;

	public IabResult(int response)
	{
		this.response = response;
	}

	public boolean isSuccess()
	{
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}
}
