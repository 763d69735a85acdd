-- Sample data of the reconciliation example stubs.DalbeTorConsoleConciliacao (run after the schema
-- src/main/resources/dalbetor/console/conciliacao.sql): what the DalbeTor server and the console would
-- have written before the network's payments file arrives.

-- The account under which stores that the network names but nobody knows are created
insert into CONTA (Conta, Conta_Sequencia, Tipo, Conta_Principal, Conta_Principal_Tipo, Descricao) values ('VeSPague', 1, 'A', 'V&SPague (Inexistente)', 'P', 'Lojas inexistentes');

-- A sale of R$ 100.00 by the Redecard terminal 1234567 on 05/03/2024, NSU 1001, linked to its installment
insert into CONTA_LANCAMENTO (Conta, Conta_Sequencia, Lancamento_Sequencia, Data, Historico, Parcela_Quantidade, Moeda) values ('Redecard', 10, 500, to_date('20240305', 'yyyyMMdd'), 'Venda', 1, 'R$');
insert into CONTA_LANCAMENTO_PARCELA (Conta, Conta_Sequencia, Lancamento_Sequencia, Parcela, Previsto_Data, Previsto_Valor) values ('Redecard', 10, 500, 1, to_date('20240405', 'yyyyMMdd'), 100.00);
insert into CONTA_DOCUMENTO (Conta, Conta_Sequencia, Lancamento_Sequencia, Tipo_Documento, Documento) values ('Redecard', 10, 500, 'VeSPague_Ligacao', concat('1234567', char(10), '20240305', char(10), '0000001001'));

-- A transaction of store L1 of establishment E1 (terminal 7654321, NSU 2002) with no entry yet; the store's Redecard account
insert into VALOR_LOJA_TRANSACAO_V545 (Estabelecimento, Loja, Rede, Transacao_Identificacao, Transacao_Nsu) values ('E1', 'L1', 'Redecard', 7654321, 2002);
insert into CONTA (Conta, Conta_Sequencia, Conta_Superior, Descricao) values ('Redecard', 20, 'E1L1', 'Redecard de E1/L1');

-- Store L1 of establishment E2 is known to Redecard as 5555555, with no transaction of NSU 4004; its Redecard account
insert into VALOR_LOJA_REDE_V8 (Estabelecimento, Loja, Rede, Identificacao) values ('E2', 'L1', 'Redecard', '5555555');
insert into CONTA (Conta, Conta_Sequencia, Conta_Superior, Descricao) values ('Redecard', 30, 'E2L1', 'Redecard de E2/L1');

-- Cielo promotion messages: two purchases (1210) with e-coupons and one rescue (1250); bit 4 the value
-- paid, bit 54 (tag 23) the original value, bit 57 the reply 00 with its e-coupons
insert into valor_loja_transacao_bits_v0 values (12345678, to_date('20240305', 'yyyyMMdd'), 'E1', 'L1', 'T1', 5001, 1210, unhex('000000009000'), unhex('350000010000'), unhex('00000200024F4B311225000002414201010143054375706F6D0002'));
insert into valor_loja_transacao_bits_v0 values (12345678, to_date('20240305', 'yyyyMMdd'), 'E1', 'L1', 'T1', 5002, 1210, unhex('000000002500'), unhex('350000002500'), unhex('00000200024F4B311225000002414201010143054375706F6D0001'));
insert into valor_loja_transacao_bits_v0 values (12345678, to_date('20240305', 'yyyyMMdd'), 'E1', 'L1', 'T1', 5003, 1250, null, null, unhex('00000200024F4B311225000002414201010143054375706F6D0003'));
