/*
 * Holds a width, a height, an int array and an optional tag string, with getters and setters that
 * read and assign the fields directly. The array is kept by reference as passed.
 */
package com.cytara.freecell;

public class ImageInfo
{
	public int width;
	public int height;
	public int[] imageBuffers;
	public String tag;

	/**
	 * Leaves both sizes at 0 and the array and tag null.
	 */
	public ImageInfo()
	{
		width = 0;
		height = 0;
		imageBuffers = null;
		tag = null;
	}

	public ImageInfo( int _width, int _height, int[] _imageBuffers )
	{
		width = _width;
		height = _height;
		imageBuffers = _imageBuffers;
		tag = null;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth( int _width )
	{
		width = _width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight( int _height )
	{
		height = _height;
	}

	public int[] getImageBuffers()
	{
		return imageBuffers;
	}

	public void setImageBuffers( int[] _imageBuffers )
	{
		imageBuffers = _imageBuffers;
	}

	public void setTag( String _tag )
	{
		tag = _tag;
	}

	public String getTag()
	{
		return tag;
	}
}; // end of ImageInfo class.
