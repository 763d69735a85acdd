package dalbetor.console.graphic;

import lib.VeSMain;

import dalbetor.common.database.Conta;
import dalbetor.common.database.ContaDocumento;
import dalbetor.common.database.ContaLancamento;
import dalbetor.common.database.ContaLancamentoParcela;
import dalbetor.common.database.ContaLancamentoParcelaVdoc;
import dalbetor.common.database.ContaParcelaAjuste;
import dalbetor.common.database.DatabaseConnection;
import dalbetor.common.database.SituacaoParcela;
import dalbetor.common.database.ValorLojaRedeV8;
import dalbetor.common.database.ValorLojaTransacaoBitsV0;
import dalbetor.common.database.ValorLojaTransacaoV545;

/**
 * Only the part of the DalbeTor back-office console that the shared code uses: its table handles
 * and the application title. The console program itself is not in this repository. The handles
 * share one connection, opened at their first use from the application's parameter file (see
 * DatabaseConnection).
 */
public final class DalbeTor
{
public static final DatabaseConnection DatabaseConnection = new DatabaseConnection();

public static final Conta Conta = new Conta(DatabaseConnection);
public static final ContaDocumento ContaDocumento = new ContaDocumento(DatabaseConnection);
public static final ContaLancamento ContaLancamento = new ContaLancamento(DatabaseConnection);
public static final ContaLancamentoParcela ContaLancamentoParcela = new ContaLancamentoParcela(DatabaseConnection);
public static final ContaLancamentoParcelaVdoc ContaLancamentoParcelaVdoc = new ContaLancamentoParcelaVdoc(DatabaseConnection);
public static final ContaParcelaAjuste ContaParcelaAjuste = new ContaParcelaAjuste(DatabaseConnection);
public static final SituacaoParcela SituacaoParcela = new SituacaoParcela(DatabaseConnection);
public static final ValorLojaTransacaoV545 ValorLojaTransacaoV545 = new ValorLojaTransacaoV545(DatabaseConnection);
public static final ValorLojaTransacaoBitsV0 ValorLojaTransacaoBitsV0 = new ValorLojaTransacaoBitsV0(DatabaseConnection);
public static final ValorLojaRedeV8 ValorLojaRedeV8 = new ValorLojaRedeV8(DatabaseConnection);

private DalbeTor()
{
}

/** Title of the running application. */
public static String ApplicationTitleGet()
{
return VeSMain.ApplicationTitleGet();
}
}
