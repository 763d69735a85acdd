/*
 * Extends JTable with a table built from a column matrix: each column is an Object[] read by index
 * for header, tooltip, editable flag, width, colour, alignment and list-of-values target. The
 * constructors copy the headers into io_vt_colunas, build a model whose editability comes from
 * each column's flag, and call setTableOptions, which installs one renderer per column and records
 * the seventh elements in io_vt_query. F9 runs Lov, which uses the selected column to click a
 * button or open a list of values. Public helpers swap cell editors and renderers per column,
 * colour whole rows, and resize, select or scroll rows and cells.
 */
package lib.graphic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import lib.graphic.field.VeSFieldDate;
import lib.graphic.table.VeSDefaultTableCellRenderer;
import lib.graphic.table.VeSDefaultTableModel;
import lib.graphic.textfield.VeSTextFieldDecimal;
import lib.graphic.window.VeSWindowChild;

@SuppressWarnings( "serial" )

/**
 * Tabela de dados
 * 
 * <pre>
 *  Matriz de colunas   
 *  posicao 00 - descricao do cabecalho da coluna (eh chave tambem)
 *  posicao 01 - texto de ajuda
 *  posicao 02 - tipo de accesso a celulas (false/true)
 *  posicao 03 - largura da coluna
 *  posicao 04 - cor do objeto
 *  posicao 05 - alinhamento do texto no objeto 
 *  posicao 06 - identificador do objeto (utilizado no list of values e no evento click do botao), 
 *  	caso seja informado um Object[] eh aplicado um listOfValues, caso seja uma VeSButton eh aplicado o 
 *  	evento pressionamento de botao e caso seja null nao eh feito
 *  	nenhum tratamento
 *  		
 * </pre>
 */
public class VeSTable extends JTable
{
	/**
	 * Column headers in column order; used as the model's column identifiers, so getColumn(name)
	 * looks columns up by these values.
	 */
	private Vector                   io_vt_colunas      = new Vector();
	private Vector                   io_vt_campo_lov;
	/**
	 * One entry per column array that has a seventh element, added in column order; Lov reads it
	 * by the selected column index.
	 */
	private Vector                   io_vt_query        = new Vector();
	private VeSDefaultTableModel     io_tm_dados;
	private Object[][]               io_ob_colunas;
	private Object[]                 io_ob_query;
	private String[]                 io_headers;
	private JList                    io_ls_row_header;
	/**
	 * Holds the renderer of the column being processed in the loops below; each column gets its
	 * own instance.
	 */
	private VeSDefaultTableCellRenderer    io_rd_renderer;

	/**
	 * Loop counter kept as a field and reused by several column loops.
	 */
	private int                      in_contador;

	public VeSTable()
	{
	}

	public VeSTable( Vector ao_vt_dados, Object[][] ao_ob_colunas )
	{
		io_ob_colunas = ao_ob_colunas;

		// The headers must exist before the model is built, because the model takes its columns
		// from io_vt_colunas.
		VetorColunasAlimentar();

		io_tm_dados = new VeSDefaultTableModel( ao_vt_dados, io_vt_colunas )
		{
			public boolean isCellEditable( int rowIndex, int columnIndex )
			{
				// Every column array needs a Boolean at index 2; a null there fails to unbox when
				// Swing asks whether a cell is editable.
				return (Boolean)io_ob_colunas[columnIndex][2];
			}
		};

		setTableOptions();
	}

	public VeSTable( int an_rows, Object[][] ao_ob_colunas )
	{
		io_ob_colunas = ao_ob_colunas;

		VetorColunasAlimentar();

		// The model starts with an_rows rows whose cells are all null.
		io_tm_dados = new VeSDefaultTableModel( io_vt_colunas, an_rows )
		{
			public boolean isCellEditable( int rowIndex, int columnIndex )
			{
				return (Boolean)io_ob_colunas[columnIndex][2];
			}
		};

		setTableOptions();
	}

	private void VetorColunasAlimentar()
	{
		for ( in_contador = 0; in_contador < io_ob_colunas.length; in_contador++ )
		{
			io_vt_colunas.add( io_ob_colunas[in_contador][0] );
		}
	}

	private void setTableOptions()
	{
		this.setModel( io_tm_dados );
		// AUTO_RESIZE_OFF keeps the widths from the matrix; the table scrolls horizontally instead
		// of squeezing columns.
		this.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		this.setRowHeight( 20 );
		this.getTableHeader().setReorderingAllowed( false );

		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets F9 fire while a cell editor inside the table has
		// focus, not only when the table has it.
		this.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( "F9" ), "ListOfValues" );
		this.getActionMap().put( "ListOfValues", ListOfValues );

		for ( in_contador = 0; in_contador < io_ob_colunas.length; in_contador++ )
		{
			io_rd_renderer = new VeSDefaultTableCellRenderer();

			// Column arrays may be short; each optional element is read only when the array is
			// long enough to hold it.
			int ln_tamanho = io_ob_colunas[in_contador].length;

			if ( ln_tamanho > 1 )
			{
				if ( io_ob_colunas[in_contador][1] != null )
				{
					io_rd_renderer.setToolTipText( io_ob_colunas[in_contador][1].toString() );
				}
			}

			if ( ln_tamanho > 3 )
			{
				if ( io_ob_colunas[in_contador][3] != null )
				{
					// A width of 0 also lowers the minimum width to 0, so the column can shrink to
					// nothing and be hidden; a nonzero width only sets the preferred width.
					if ( (Integer)io_ob_colunas[in_contador][3] == 0 )
					{
						this.getColumnModel().getColumn( in_contador ).setMinWidth( 0 );
					}
					this.getColumnModel().getColumn( in_contador ).setPreferredWidth( (Integer)io_ob_colunas[in_contador][3] );
				}
			}

			if ( ln_tamanho > 4 )
			{
				if ( io_ob_colunas[in_contador][4] != null )
				{
					io_rd_renderer.setBackground( (Color)io_ob_colunas[in_contador][4] );
				}
			}

			if ( ln_tamanho > 5 )
			{
				if ( io_ob_colunas[in_contador][5] != null )
				{
					// The alignment is parsed from its text form, so an Integer or a numeric
					// String both work, for example SwingConstants.CENTER.
					io_rd_renderer.setHorizontalAlignment( Integer.parseInt( io_ob_colunas[in_contador][5].toString() ) );
				}
			}

			if ( ln_tamanho > 6 )
			{
				// Null entries are added too, so a column without a list of values still takes its
				// slot.
				io_vt_query.add( io_ob_colunas[in_contador][6] );
			}

			this.getColumnModel().getColumn( in_contador ).setCellRenderer( io_rd_renderer );
		}
	}

	public void setForegroundLineColor( int[] an_linha, Color[] ao_color )
	{
		// Only the length of ln_linhas is used; it sets the loop to one pass per row.
		int ln_linhas[] = new int[this.getRowCount()];
		Color lo_color[] = new Color[this.getRowCount()];

		// j walks through the an_linha and ao_color pairs in step. With an_linha {1,3}, ao_color
		// {red,blue} and 5 rows, the result is [null, red, null, blue, null]. j stops at the last
		// colour, so an_linha must be in ascending order.
		for ( int i = 0, j = 0; i < ln_linhas.length; i++ )
		{
			if ( i == an_linha[j] )
			{
				lo_color[i] = ao_color[j];
				if ( ( ao_color.length - 1 ) > j )
				{
					j++;
				}
			}
			else
			{
				lo_color[i] = null;
			}
		}

		for ( in_contador = 0; in_contador < io_ob_colunas.length; in_contador++ )
		{
			// Assumes every column still has a VeSDefaultTableCellRenderer; a column given a
			// checkbox renderer or an icon renderer would fail this cast.
			io_rd_renderer = (VeSDefaultTableCellRenderer)this.getColumnModel().getColumn( in_contador ).getCellRenderer();
			io_rd_renderer.setForegroundLineColor( lo_color );

			this.getColumnModel().getColumn( in_contador ).setCellRenderer( io_rd_renderer );
		}
	}

	public void setBackgroundLineColor( int[] an_linha, Color[] ao_color )
	{
		// Builds the per-row colour array the same way as setForegroundLineColor, then hands it to
		// each column's renderer as the background.
		int ln_linhas[] = new int[this.getRowCount()];
		Color lo_color[] = new Color[this.getRowCount()];

		for ( int i = 0, j = 0; i < ln_linhas.length; i++ )
		{
			if ( i == an_linha[j] )
			{
				lo_color[i] = ao_color[j];
				if ( ( ao_color.length - 1 ) > j )
				{
					j++;
				}
			}
			else
			{
				lo_color[i] = null;
			}
		}

		for ( in_contador = 0; in_contador < io_ob_colunas.length; in_contador++ )
		{
			io_rd_renderer = (VeSDefaultTableCellRenderer)this.getColumnModel().getColumn( in_contador ).getCellRenderer();
			io_rd_renderer.setBackgroundLineColor( lo_color );

			this.getColumnModel().getColumn( in_contador ).setCellRenderer( io_rd_renderer );
		}
	}

	public void setCheckBox( int an_coluna )
	{
		setCheckBox( getColumnName( an_coluna ) );
	}

	public void setCheckBox( String as_nome_coluna )
	{
		JCheckBox io_cb_check = new JCheckBox();
		io_cb_check.setHorizontalAlignment( javax.swing.SwingConstants.CENTER );
		io_cb_check.setBackground( VeSWindowChild.COR_BRANCO );

		// Checkbox cells are drawn with CheckBoxCellRenderer and edited through a JCheckBox, so
		// the column's values should be Booleans.
		this.getColumn( as_nome_coluna ).setCellRenderer( new CheckBoxCellRenderer() );
		this.getColumn( as_nome_coluna ).setCellEditor( new DefaultCellEditor( io_cb_check ) );
	}

	public void setComboBox( int an_coluna, JComboBox ao_cb_combobox )
	{
		setComboBox( getColumnName( an_coluna ), ao_cb_combobox );
	}

	public void setComboBox( String as_nome_coluna, JComboBox ao_cb_combobox )
	{
		this.getColumn( as_nome_coluna ).setCellEditor( new DefaultCellEditor( ao_cb_combobox ) );
	}

	public void setTextField( int an_coluna, JTextField ao_tf_campo )
	{
		setTextField( getColumnName( an_coluna ), ao_tf_campo );
	}

	public void setTextField( String as_nome_coluna, JTextField ao_tf_campo )
	{
		DefaultCellEditor cell_editor = new DefaultCellEditor( ao_tf_campo );
		// Ten clicks are needed to start editing with the mouse, so ordinary clicks only select
		// the cell; editing from the keyboard is not affected.
		cell_editor.setClickCountToStart( 10 );

		this.getColumn( as_nome_coluna ).setCellEditor( cell_editor );
	}

	public void setTextFieldDecimal( int an_coluna )
	{
		// The overloads without a mask or decimal count pass a null mask and 2 decimal places.
		setTextFieldDecimal( getColumnName( an_coluna ), null, 2 );
	}

	public void setTextFieldDecimal( int an_coluna, String as_mascara, int an_casas_decimais )
	{
		setTextFieldDecimal( getColumnName( an_coluna ), as_mascara, an_casas_decimais );
	}

	public void setTextFieldDecimal( String as_nome_coluna )
	{
		setTextFieldDecimal( as_nome_coluna, null, 2 );
	}

	public void setTextFieldDecimal( String as_nome_coluna, String as_mascara, int an_casas_decimais )
	{
		this.getColumn( as_nome_coluna ).setCellEditor( new TextFieldDecimalCellEditor( as_mascara, an_casas_decimais ) );
	}

	public void setFormattedTextField( int an_coluna )
	{
		setFormattedTextField( getColumnName( an_coluna ) );
	}

	public void setFormattedTextField( int an_coluna, String as_mascara )
	{
		setFormattedTextField( getColumnName( an_coluna ), as_mascara );
	}

	public void setFormattedTextField( String as_nome_coluna )
	{
		setFormattedTextField( as_nome_coluna, null );
	}

	public void setFormattedTextField( String as_nome_coluna, String as_mascara )
	{
		this.getColumn( as_nome_coluna ).setCellEditor( new FormattedTextFieldCellEditor( as_mascara ) );
	}

	public void setTextFieldDate( int an_coluna )
	{
		setTextFieldDate( getColumnName( an_coluna ) );
	}

	public void setTextFieldDate( int an_coluna, String as_mascara )
	{
		setTextFieldDate( getColumnName( an_coluna ), as_mascara );
	}

	public void setTextFieldDate( String as_nome_coluna )
	{
		setTextFieldDate( as_nome_coluna, null );
	}

	public void setTextFieldDate( String as_nome_coluna, String as_mascara )
	{
		this.getColumn( as_nome_coluna ).setCellEditor( new TextFieldDateCellEditor( as_mascara ) );
	}

	public TableCellRenderer setIcon( int an_column, int an_alignment, Icon ao_icon )
	{
		return setIcon( getColumnName( an_column ), an_alignment, ao_icon, null );
	}

	public TableCellRenderer setIcon( int an_column, int an_alignment, Icon ao_icon, Color ao_color )
	{
		return setIcon( getColumnName( an_column ), an_alignment, ao_icon, ao_color );
	}

	public TableCellRenderer setIcon( String as_column_name, int an_alignment, Icon ao_icon, Color ao_color )
	{
		// The IconCellRenderer constructor installs itself on the named column; the returned
		// renderer is already in use.
		return new IconCellRenderer( as_column_name, an_alignment, ao_icon, ao_color );
	}

	public void setDataVector( Vector ao_vt_dados )
	{
		// Rows only: a new column structure would drop the renderers and editors set on the columns.
		io_tm_dados.setRowCount( 0 );
		// Each element of ao_vt_dados must be a Vector holding one row.
		for ( Object lo_linha : ao_vt_dados ) io_tm_dados.addRow( (Vector)lo_linha );
		this.revalidate();
	}

	public void setDataVector( int an_linhas )
	{
		io_tm_dados.setNumRows( 0 );
		// Clearing first and then setting the count leaves an_linhas rows whose cells are all
		// null.
		io_tm_dados.setNumRows( an_linhas );
		this.revalidate();
	}

	public void setSelectedCell( int an_linha, int an_coluna )
	{
		this.setRowSelectionInterval( an_linha, an_linha );
		this.setColumnSelectionInterval( an_coluna, an_coluna );
	}

	public void addRow( Vector ao_vt_linha )
	{
		io_tm_dados.addRow( ao_vt_linha );
	}

	public void addRow()
	{
		// The empty Vector only reserves room for one value per column; the model fills the row
		// with nulls up to the column count.
		io_tm_dados.addRow( new Vector( io_ob_colunas.length ) );
	}

	public void removeRow( int an_linha )
	{
		io_tm_dados.removeRow( an_linha );
	}

	public void setTableSinchronizeSelectionRow( JTable ao_table )
	{
		int ln_linha_selecionada = this.getSelectedRow();
		int ln_linha_selecionada_a = ao_table.getSelectedRow();
		// Copies this table's selected row onto ao_table, and only when the two differ.
		if ( ln_linha_selecionada != ln_linha_selecionada_a )
		{
			ao_table.setRowSelectionInterval( ln_linha_selecionada, ln_linha_selecionada );
		}
	}

	public void setTableSinchronizeSelectionColumn( JTable ao_table )
	{
		int ln_linha_selecionada = this.getSelectedColumn();
		int ln_linha_selecionada_a = ao_table.getSelectedColumn();
		if ( ln_linha_selecionada != ln_linha_selecionada_a )
		{
			ao_table.setColumnSelectionInterval( ln_linha_selecionada, ln_linha_selecionada );
		}
	}

	// list of values
	// posicao 00 - query
	// posicao 01 - colunas de retorno
	// posicao 02 - colunas adicionais (opcional)
	private void Lov()
	{
		// Index 6 of the selected column decides the action: a VeSButton is clicked, an Object[]
		// opens a list of values, null does nothing.
		if ( io_vt_query.elementAt( this.getSelectedColumn() ) != null )
		// se tiver lov
		{
			if ( io_vt_query.elementAt( this.getSelectedColumn() ) instanceof VeSButton )
			{
				( (VeSButton)io_vt_query.elementAt( this.getSelectedColumn() ) ).doClick();
			}
			else
			{
				io_ob_query = (Object[])io_vt_query.elementAt( this.getSelectedColumn() );
				if ( (Boolean)io_ob_colunas[this.getSelectedColumn()][2] == true )
				// caso a coluna seja editavel
				{
					io_vt_campo_lov = new Vector();
					io_vt_campo_lov.add( getEditorComponent() );

					new VeSListOfValues( io_ob_query[0].toString(), io_vt_campo_lov, (int[])io_ob_query[1], 430, 365, 0 );
				}
				else
				{

					// o terceiro elemento do lov, se existir, contem as
					// colunas adicionais
					int[] ln_colunas_adicionais;
					try
					{
						// Two-element entries have no index 2 and throw here; the catch then uses
						// an empty array of extra columns.
						ln_colunas_adicionais = (int[])io_ob_query[2];
					}
					catch ( Exception ex )
					{
						ln_colunas_adicionais = new int[] {};
					}

					// A non-editable column gets the table, row and column, so the list can write
					// into the cell through the table.
					new VeSListOfValues( io_ob_query[0].toString(), this, this.getSelectedRow(), this.getSelectedColumn(), (int[])io_ob_query[1], ln_colunas_adicionais );

				}

			}
		}
	}

	public JList getRowHeader( String[] ao_headers, int an_width )
	{
		io_headers = ao_headers;

		ListModel lm = new AbstractListModel()
		{
			public int getSize()
			{
				// The list reads io_headers on every call, so a later call to getRowHeader
				// replaces the labels of lists already built.
				return io_headers.length;
			}

			public Object getElementAt( int index )
			{
				return io_headers[index];
			}
		};
		io_ls_row_header = new JList( lm );
		io_ls_row_header.setBackground( UIManager.getColor( this ) );
		io_ls_row_header.setFixedCellWidth( an_width );
		// The list's cell height is set to the table's row height so each label lines up with its
		// row; change both together.
		io_ls_row_header.setFixedCellHeight( this.getRowHeight() );
		io_ls_row_header.setCellRenderer( new RowHeaderRenderer( this ) );

		return io_ls_row_header;
	}

	class RowHeaderRenderer extends JLabel implements ListCellRenderer
	{

		RowHeaderRenderer( JTable table )
		{
			JTableHeader header = table.getTableHeader();
			setOpaque( true );
			setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
			setHorizontalAlignment( CENTER );
			setForeground( header.getForeground() );
			setBackground( header.getBackground() );
			setFont( header.getFont() );
		}

		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
		{
			// Each label is drawn with the table header's border, colours and font and shows the
			// header text centred, or blank for null.
			setText( ( value == null ) ? "" : value.toString() );
			return this;
		}
	}

	class CheckBoxCellRenderer extends VeSDefaultTableCellRenderer
	{
		private VeSCheckBox io_cb_check = new VeSCheckBox();

		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
		{
			// Only Boolean values are drawn as a checkbox; any other value falls back to the
			// default renderer as text.
			if ( value instanceof Boolean )
			{
				io_cb_check.setSelected( ( (Boolean)value ).booleanValue() );
				io_cb_check.setHorizontalAlignment( JCheckBox.CENTER );

				// The checkbox takes the table's selection colour on selected rows, so checkbox
				// cells highlight like the rest of the row.
				io_cb_check.setBackground( isSelected ? VeSTable.this.getSelectionBackground() : this.getBackground() );

				return io_cb_check;
			}

			String str = ( value == null ) ? "" : value.toString();
			return super.getTableCellRendererComponent( table, str, isSelected, hasFocus, row, column );
		}
	}

	class TextFieldDecimalCellEditor extends DefaultCellEditor
	{
		String               ls_mascara;
		int                  ln_casas_decimais = -1;
		VeSTextFieldDecimal  lo_tf_decimal;

		public TextFieldDecimalCellEditor( String as_mascara, int an_casas_decimais )
		{
			super( new JTextField() );
			ls_mascara = as_mascara;
			ln_casas_decimais = an_casas_decimais;
		}

		/*
		 * Override to return a customized text field.
		 */
		public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
		{
			// A new field and a new delegate are built for every edit, replacing those that
			// DefaultCellEditor set up in its constructor.
			lo_tf_decimal = new VeSTextFieldDecimal( 0, 0, 0, 0, "", ls_mascara, ln_casas_decimais );
			lo_tf_decimal.setBorder( null );
			editorComponent = lo_tf_decimal;
			delegate = new EditorDelegate()
			{
				public void setValue( Object value )
				{
					lo_tf_decimal.setText( ( value != null ) ? value.toString() : "" );
				}

				public Object getCellEditorValue()
				{
					// The cell gets the field's text as a String, not a number, whatever type the
					// cell held before.
					return lo_tf_decimal.getText();
				}
			};
			// Pressing Enter in the field fires the delegate, which ends editing and commits the
			// text.
			lo_tf_decimal.addActionListener( delegate );
			delegate.setValue( value );
			return lo_tf_decimal;
		}
	}

	class TextFieldDateCellEditor extends DefaultCellEditor
	{
		String           ls_mascara;
		VeSFieldDate  lo_tf_date;

		public TextFieldDateCellEditor( String as_mascara )
		{
			super( new JTextField() );
			ls_mascara = as_mascara;
		}

		/*
		 * Override to return a customized text field.
		 */
		public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
		{
			// Without a mask the field's default format is used; with one, the mask is passed to
			// the date field.
			lo_tf_date = ( ls_mascara == null ) ? new VeSFieldDate( 0, 0, 0, 0 ) : new VeSFieldDate( 0, 0, 0, 0, ls_mascara );
			lo_tf_date.setBorder( null );
			editorComponent = lo_tf_date;
			delegate = new EditorDelegate()
			{
				public void setValue( Object value )
				{
					lo_tf_date.setText( ( value != null ) ? value.toString() : "" );
				}

				public Object getCellEditorValue()
				{
					return lo_tf_date.getText();
				}
			};
			lo_tf_date.addActionListener( delegate );
			// The current cell value is loaded into the field as text, with null shown as an empty
			// field.
			delegate.setValue( value );
			return lo_tf_date;
		}
	}

	class FormattedTextFieldCellEditor extends DefaultCellEditor
	{
		String                 ls_mascara;
		VeSFormattedTextField  lo_tf_campo;

		public FormattedTextFieldCellEditor( String as_mascara )
		{
			super( new JTextField() );
			ls_mascara = as_mascara;
		}

		/*
		 * Override to return a customized text field.
		 */
		public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
		{
			// Works like TextFieldDateCellEditor, but with a formatted text field and an optional
			// mask.
			lo_tf_campo = ( ls_mascara == null ) ? new VeSFormattedTextField( 0, 0, 0, 0 ) : new VeSFormattedTextField( 0, 0, 0, 0, ls_mascara );
			lo_tf_campo.setBorder( null );
			editorComponent = lo_tf_campo;
			delegate = new EditorDelegate()
			{
				public void setValue( Object value )
				{
					lo_tf_campo.setText( ( value != null ) ? value.toString() : "" );
				}

				public Object getCellEditorValue()
				{
					return lo_tf_campo.getText();
				}
			};
			lo_tf_campo.addActionListener( delegate );
			delegate.setValue( value );
			return lo_tf_campo;
		}
	}

	Action ListOfValues = new AbstractAction()
	{
		public void actionPerformed( ActionEvent ae )
		{
			Lov();
		}
	};

	/**
	 * Renderizador que apresenta o icone nas celulas da coluna informada
	 * que possuem valor
	 */
	class IconCellRenderer extends JLabel implements TableCellRenderer
	{
		private Color io_color = null;
		private int in_alignment;
		private Icon io_icon = null;

		/**
		 * 
		 * @param as_column_name
		 *            String - nome da coluna que sera apresentado o icone
		 * @param an_alignment
		 *            int - alinhamento do icone na celula
		 * @param ao_icon
		 *            Icon - icone que sera apresentado na celula
		 * @param ao_color
		 *            Color - alteracao de cor que sera apresentado na celula
		 */
		public IconCellRenderer( String as_column_name, int an_alignment, Icon ao_icon, Color ao_color )
		{
			// A side effect of construction: the column's renderer is replaced at once, along with
			// any colours set by the line-colour methods.
			VeSTable.this.getColumn( as_column_name ).setCellRenderer( this );
			
			setOpaque( true );
			
			in_alignment = an_alignment;
			io_icon = ao_icon;
			io_color = ao_color;
		}

		/**
		 * Metodo da interface TableCellRenderer
		 */
		public Component getTableCellRendererComponent( JTable ao_tb_table, Object ao_value, boolean ab_selected, boolean ab_has_focus, int an_row, int an_column )
		{
			// A fixed colour, when given, overrides the selection highlight; otherwise selected
			// rows use the table's selection colour.
			setBackground( ( io_color == null ? ( ab_selected ? ao_tb_table.getSelectionBackground() : ao_tb_table.getBackground() ) : io_color ) );
			setHorizontalAlignment( in_alignment );
			// Null or empty cell values show no icon, so the icon marks only the cells that hold a
			// value.
			setIcon( ( ( ao_value == null || ao_value.toString().isEmpty() ) ? null : io_icon ) );
			
			return this;
		}
	}
	
    /**
     * Metodo faz scrollToVisible na celula informada
     * @param ao_table JTable - tabela que esta sendo usada para fazer o scrollVisible
     * @param in_rowIndex int - linha para o scroll
     * @param in_ColIndex int - coluna para o scroll
     */
	public static void ScrollToVisible( JTable ao_table, int in_rowIndex, int in_ColIndex ) 
    {
        // Does nothing unless the table sits directly in a JViewport, as it does inside a
        // JScrollPane.
        if( ao_table.getParent() instanceof JViewport ) 
        {
            JViewport lo_viewport   = (JViewport) ao_table.getParent();
            Rectangle lo_rect       = ao_table.getCellRect( in_rowIndex, in_ColIndex, true );
            Point lo_pt             = lo_viewport.getViewPosition();
            // getCellRect is in table coordinates, while the viewport expects its own. A cell at
            // y=400 with the view at y=100 becomes y=300.
            lo_rect.setLocation( lo_rect.x - lo_pt.x, lo_rect.y - lo_pt.y );
            lo_viewport.scrollRectToVisible( lo_rect );
            
            ao_table.validate();
            ao_table.repaint();
        }
    }
}
